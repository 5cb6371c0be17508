/*
 * Lazily creates one LocationReader from the referrer component's context and returns it on each
 * later get.
 */
package ir.dorravo.device

import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.registry.ComponentRegistry

internal object LocationReaderProvider : Provider<LocationReader> {
    lateinit var instance: LocationReader
    override fun get(): LocationReader {
        if (!::instance.isInitialized) {
            instance = LocationReader(ComponentRegistry.referrerComponent.context())
        }
        return instance
    }
}
