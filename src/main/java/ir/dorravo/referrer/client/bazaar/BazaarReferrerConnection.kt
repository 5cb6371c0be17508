/*
 * Binds to the referrer service in the package checked by isTrustedService and serves
 * ReferrerClient calls through the resulting binder. bindToService starts the connection, and
 * onServiceConnected stores the service interface on cpuExecutor before running onConnected. Until
 * that callback, and after a disconnect, fetchReferrerBundle returns null and sendInstallBeginTime
 * does nothing.
 */
package ir.dorravo.referrer.client.bazaar

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.IBinder
import ir.dorravo.internal.cpuExecutor
import ir.dorravo.internal.utils.common.Time
import ir.dorravo.referrer.client.ReferrerClient

internal class BazaarReferrerConnection(
    private val context: Context,
    private val onConnected: () -> Unit
) : ReferrerClient, ServiceConnection {

    /**
     * Null until connected and again after a disconnect; it is written only inside cpuExecutor
     * blocks.
     */
    private var service: BazaarReferrerService? = null

    private fun queryReferrerService(intent: Intent): ResolveInfo? {
        @SuppressLint("QueryPermissionsNeeded")
        val services = context.packageManager.queryIntentServices(intent, 0)
        return if (services.isNotEmpty()) {
            // Even if there are multiple services matched by the intent,
            // we'll use the very first one, and cross fingers
            services.first()
        } else null
    }

    private fun isTrustedService(packageName: String?, className: String?) =
        "com.farsitel.bazaar" == packageName && className != null

    /**
     * Passes this app's package name to identify the caller.
     */
    override fun fetchReferrerBundle(): Bundle? = service?.getReferrerBundle(context.packageName)

    override fun sendInstallBeginTime(installBeginTime: Time) {
        service?.reportInstallBeginTime(context.packageName, installBeginTime.toMillis())
    }

    /**
     * Returns true only when the explicit-component intent resolves to a named service in that
     * package and bindService accepts it; the connection itself arrives later in
     * onServiceConnected.
     */
    fun bindToService(): Boolean {
        val intent = Intent("com.cafebazaar.referrer.BIND")
        intent.component = ComponentName(
            "com.farsitel.bazaar",
            "com.farsitel.bazaar.referrerprovider.ReferrerProviderServiceImpl"
        )
        val resolveInfo = queryReferrerService(intent) ?: return false

        // Only bind when the resolved service belongs to the Bazaar package and has a name
        resolveInfo.serviceInfo?.let { serviceInfo ->
            if (isTrustedService(serviceInfo.packageName, serviceInfo.name)) {
                return context.bindService(intent, this, Context.BIND_AUTO_CREATE)
            }
        }
        return false
    }

    /**
     * Android throws IllegalArgumentException for a connection that is not bound, so call this
     * only after bindToService returned true.
     */
    fun unbindFromService() {
        context.unbindService(this)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        cpuExecutor {
            // A same-process binder yields its local object directly, and a remote one is wrapped
            // in the proxy; a null binder leaves service null, but onConnected still runs.
            service = binder?.let {
                val localInterface =
                    binder.queryLocalInterface("com.farsitel.bazaar.referrerprovider.ReferrerProviderService")
                if (localInterface is BazaarReferrerService)
                    localInterface
                else
                    BazaarReferrerService.Stub.BazaarReferrerServiceProxy(binder)
            }
            onConnected()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        cpuExecutor {
            service = null
        }
    }

}
