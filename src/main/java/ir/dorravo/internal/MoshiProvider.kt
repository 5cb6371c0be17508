/*
 * Builds one MetrixMoshi on the first get() and returns that instance afterwards; StorageProvider
 * uses it.
 */
package ir.dorravo.internal

import ir.dorravo.internal.utils.common.di.Provider

object MoshiProvider : Provider<MetrixMoshi> {
    private var cachedMoshi: MetrixMoshi? = null

    override fun get(): MetrixMoshi {
        if (cachedMoshi == null) {
            cachedMoshi = MetrixMoshi()
        }
        return cachedMoshi!!
    }

}
