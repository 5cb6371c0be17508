/*
 * Starts the SDK when Android creates this content provider. onCreate stores the application
 * context, then builds the internal component and registers it in two places. It also records the
 * referrer component and installs the crash handler, while the provider's data methods serve
 * nothing.
 */
package ir.dorravo.internal

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import ir.dorravo.internal.di.ContextProvider
import ir.dorravo.internal.di.MetrixInternalComponent
import ir.dorravo.internal.di.MetrixInternalComponentImpl
import ir.dorravo.registry.ComponentRegistry
import ir.dorravo.registry.ReferrerComponentImpl

/**
 * The SDK's start: Android creates this provider, declared in the manifest, when the app starts.
 */
class MetrixInitializer : ContentProvider() {

    override fun onCreate(): Boolean {
        // The application context is kept rather than the provider's, so the stored reference does
        // not belong to any one component.
        val context = context!!.applicationContext
        // Set before anything else, since providers that build context-bound objects read it from
        // ContextProvider.
        ContextProvider.context = context
        val component = MetrixInternalComponentImpl()
        // The same object goes to MetrixInternals and ComponentRegistry, so both lookups give one
        // instance.
        MetrixInternals.registerComponent(MetrixInternalComponent::class.java, component)
        ComponentRegistry.metrixInternalComponent = component
        ComponentRegistry.referrerComponent = ReferrerComponentImpl(context)
        CrashHandler.install()
        // Returning true tells Android the provider loaded.
        return true
    }

    /**
     * query, getType and insert give null, and delete and update report zero rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
