/*
 * Builds one DeviceIdentifiers on the first get, using ComponentRegistry's context and advertising
 * provider plus OpenDeviceIdentifierClientProvider, then returns that same object on every later
 * call.
 */
package ir.dorravo.device

import ir.dorravo.device.identifier.OpenDeviceIdentifierClientProvider
import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.registry.ComponentRegistry

internal object DeviceIdentifiersProvider : Provider<DeviceIdentifiers> {
    lateinit var instance: DeviceIdentifiers
    override fun get(): DeviceIdentifiers {
        // An instance assigned to the public instance field before the first get is returned as
        // is, and construction is skipped.
        if (!::instance.isInitialized) {
            val context = ComponentRegistry.referrerComponent.context()
            val openDeviceIdentifierClient = OpenDeviceIdentifierClientProvider.get()
            val advertisingInfoProvider = ComponentRegistry.metrixInternalComponent.advertisingInfoProvider()
            instance = DeviceIdentifiers(context, openDeviceIdentifierClient, advertisingInfoProvider)
        }
        return instance
    }
}
