/*
 * Exposes the crash reporter, ad id reader and device helper through one interface. The
 * implementation stores nothing and asks each object's provider on every call. It can therefore be
 * built before the context is set, as long as none of its methods is called first.
 */
package ir.dorravo.internal.di

import ir.dorravo.internal.crash.CrashReporter
import ir.dorravo.internal.crash.CrashReporterProvider
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider_Provider
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.internal.utils.common.DeviceInfoHelper_Provider

interface MetrixInternalComponent {
    fun crashReporter(): CrashReporter
    fun advertisingInfoProvider(): AdvertisingInfoProvider
    fun deviceInfoHelper(): DeviceInfoHelper
}

class MetrixInternalComponentImpl : MetrixInternalComponent {
    override fun crashReporter() = CrashReporterProvider.get()
    override fun advertisingInfoProvider() = AdvertisingInfoProvider_Provider.get()
    override fun deviceInfoHelper() = DeviceInfoHelper_Provider.get()
}
