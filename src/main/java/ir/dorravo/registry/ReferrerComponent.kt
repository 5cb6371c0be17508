/*
 * The implementation returns the Context it was built with, unchanged, on every call.
 */
package ir.dorravo.registry

import android.content.Context

interface ReferrerComponent {
    fun context(): Context
}

class ReferrerComponentImpl(private val context: Context) : ReferrerComponent {
    override fun context() = context
}
