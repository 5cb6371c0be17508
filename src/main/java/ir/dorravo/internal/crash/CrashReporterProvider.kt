/*
 * Builds one CrashReporter on the first get() and returns that instance on every later call. Its
 * context, courier, app and device helpers, advertising info, memory info and server config each
 * come from their own providers.
 */
package ir.dorravo.internal.crash

import ir.dorravo.internal.ServerConfigProvider
import ir.dorravo.internal.di.ContextProvider
import ir.dorravo.internal.network.CourierProvider
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider_Provider
import ir.dorravo.internal.utils.common.ApplicationInfoHelper_Provider
import ir.dorravo.internal.utils.common.DeviceInfoHelper_Provider
import ir.dorravo.internal.utils.common.di.Provider

object CrashReporterProvider : Provider<CrashReporter> {
    private var cachedReporter: CrashReporter? = null

    override fun get(): CrashReporter {
        if (cachedReporter == null) {
            // The dependencies are fetched only here, on first use. ServerConfigProvider in turn
            // creates the lifecycle, courier and storage it needs if they do not exist yet.
            cachedReporter = CrashReporter(
                context = ContextProvider.get(),
                networkCourier = CourierProvider.get(),
                applicationInfoHelper = ApplicationInfoHelper_Provider.get(),
                deviceInfoHelper = DeviceInfoHelper_Provider.get(),
                advertisingInfoProvider = AdvertisingInfoProvider_Provider.get(),
                deviceMemoryInfo = DeviceMemoryInfoProvider.get(),
                config = ServerConfigProvider.get()
            )
        }
        return cachedReporter!!
    }

}
