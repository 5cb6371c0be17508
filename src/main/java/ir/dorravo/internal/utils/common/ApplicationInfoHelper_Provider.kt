/*
 * Builds one ApplicationInfoHelper from the application context on the first get() and returns
 * that same object afterwards; ContextProvider must hold the context by then.
 */
package ir.dorravo.internal.utils.common

import ir.dorravo.internal.di.ContextProvider
import ir.dorravo.internal.utils.common.di.Provider

object ApplicationInfoHelper_Provider : Provider<ApplicationInfoHelper> {
    private var cached: ApplicationInfoHelper? = null

    override fun get(): ApplicationInfoHelper {
        if (cached == null) {
            cached = ApplicationInfoHelper(ContextProvider.get())
        }
        return cached!!
    }

}
