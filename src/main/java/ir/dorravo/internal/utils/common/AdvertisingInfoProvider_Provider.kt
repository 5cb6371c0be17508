/*
 * Builds one AdvertisingInfoProvider from the application context on the first get() and returns
 * that same object afterwards; ContextProvider must hold the context by then.
 */
package ir.dorravo.internal.utils.common

import ir.dorravo.internal.di.ContextProvider
import ir.dorravo.internal.utils.common.di.Provider

object AdvertisingInfoProvider_Provider : Provider<AdvertisingInfoProvider> {
    private var cached: AdvertisingInfoProvider? = null

    override fun get(): AdvertisingInfoProvider {
        if (cached == null) {
            cached = AdvertisingInfoProvider(ContextProvider.get())
        }
        return cached!!
    }

}
