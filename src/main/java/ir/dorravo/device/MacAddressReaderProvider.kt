/*
 * Builds one MacAddressReader from ComponentRegistry's context and DeviceInfoHelper on the first
 * get and hands back that instance afterwards.
 */
package ir.dorravo.device

import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.registry.ComponentRegistry

internal object MacAddressReaderProvider : Provider<MacAddressReader> {
    lateinit var instance: MacAddressReader
    override fun get(): MacAddressReader {
        if (!::instance.isInitialized) {
            instance = MacAddressReader(
                ComponentRegistry.referrerComponent.context(),
                ComponentRegistry.metrixInternalComponent.deviceInfoHelper()
            )
        }
        return instance
    }
}
