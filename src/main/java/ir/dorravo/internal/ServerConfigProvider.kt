/*
 * Builds one ServerConfig on the first get() from the lifecycle, courier and storage providers,
 * then returns that same instance on later calls.
 */
package ir.dorravo.internal

import ir.dorravo.internal.network.CourierProvider
import ir.dorravo.internal.utils.common.di.Provider

internal object ServerConfigProvider : Provider<ServerConfig> {
    private var cachedConfig: ServerConfig? = null

    override fun get(): ServerConfig {
        if (cachedConfig == null) {
            cachedConfig = ServerConfig(GlobalLifecycleProvider.get(), CourierProvider.get(), StorageProvider.get())
        }
        return cachedConfig!!
    }

}
