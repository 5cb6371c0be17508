/*
 * Hands out one shared MetrixGlobalLifecycle, built on the first get() call and returned on each
 * later call.
 */
package ir.dorravo.internal

import ir.dorravo.internal.utils.common.di.Provider

internal object GlobalLifecycleProvider : Provider<MetrixGlobalLifecycle> {
    private var cachedLifecycle: MetrixGlobalLifecycle? = null

    override fun get(): MetrixGlobalLifecycle {
        if (cachedLifecycle == null) {
            cachedLifecycle = MetrixGlobalLifecycle()
        }
        return cachedLifecycle!!
    }

}
