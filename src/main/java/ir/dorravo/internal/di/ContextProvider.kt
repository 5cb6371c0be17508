package ir.dorravo.internal.di

import android.content.Context
import ir.dorravo.internal.utils.common.di.Provider

/**
 * The application context, set by the start before any other provider is used.
 */
object ContextProvider : Provider<Context> {
    /**
     * Reading this before the start assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun get(): Context = context
}
