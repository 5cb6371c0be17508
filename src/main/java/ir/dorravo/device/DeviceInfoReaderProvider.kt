/*
 * Creates a DeviceInfoReader from the referrer component's context on the first get and returns
 * that object on every later call.
 */
package ir.dorravo.device

import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.registry.ComponentRegistry

internal object DeviceInfoReaderProvider : Provider<DeviceInfoReader> {
    lateinit var instance: DeviceInfoReader
    override fun get(): DeviceInfoReader {
        if (!::instance.isInitialized) {
            val context = ComponentRegistry.referrerComponent.context()
            instance = DeviceInfoReader(context)
        }
        return instance
    }
}
