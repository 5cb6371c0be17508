/*
 * Builds one DeviceMemoryInfo from the application context and the shared DeviceInfoHelper on the
 * first get() and returns it afterwards; ContextProvider must hold the context by then.
 */
package ir.dorravo.internal.crash

import ir.dorravo.internal.di.ContextProvider
import ir.dorravo.internal.utils.common.DeviceInfoHelper_Provider
import ir.dorravo.internal.utils.common.di.Provider

object DeviceMemoryInfoProvider : Provider<DeviceMemoryInfo> {
    private var cachedInfo: DeviceMemoryInfo? = null

    override fun get(): DeviceMemoryInfo {
        if (cachedInfo == null) {
            cachedInfo = DeviceMemoryInfo(ContextProvider.get(), DeviceInfoHelper_Provider.get())
        }
        return cachedInfo!!
    }

}
