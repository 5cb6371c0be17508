/*
 * Builds one DeviceInfoHelper from the application context on the first get() and returns that
 * same object afterwards.
 */
package ir.dorravo.internal.utils.common

import ir.dorravo.internal.di.ContextProvider
import ir.dorravo.internal.utils.common.di.Provider

object DeviceInfoHelper_Provider : Provider<DeviceInfoHelper> {
    private var cached: DeviceInfoHelper? = null

    override fun get(): DeviceInfoHelper {
        if (cached == null) {
            cached = DeviceInfoHelper(ContextProvider.get())
        }
        return cached!!
    }

}
