/*
 * Builds one MetrixStorage on the first get() from the shared MetrixMoshi and ContextProvider's
 * context, then returns that instance on later calls.
 */
package ir.dorravo.internal

import ir.dorravo.internal.di.ContextProvider
import ir.dorravo.internal.utils.common.di.Provider

object StorageProvider : Provider<MetrixStorage> {
    private var cachedStorage: MetrixStorage? = null

    override fun get(): MetrixStorage {
        if (cachedStorage == null) {
            cachedStorage = MetrixStorage(MoshiProvider.get(), ContextProvider.get())
        }
        return cachedStorage!!
    }

}
