/*
 * Gives out one OpenDeviceIdentifierClient, built on the first get() and returned on each later
 * call.
 */
package ir.dorravo.device.identifier

import ir.dorravo.internal.utils.common.di.Provider

internal object OpenDeviceIdentifierClientProvider : Provider<OpenDeviceIdentifierClient> {
    /**
     * Public and settable, so an instance placed here before the first get() is the one returned.
     */
    lateinit var instance: OpenDeviceIdentifierClient
    override fun get(): OpenDeviceIdentifierClient {
        if (!::instance.isInitialized) {
            instance = OpenDeviceIdentifierClient()
        }
        return instance
    }
}
