/*
 * Stand-in for Google Play services' ad id client, which is served only as an Android archive
 * that this build cannot read. Like a device without Play services it has no id and throws,
 * unless a test's own call gives it one through [advertisingId].
 */
package com.google.android.gms.ads.identifier

import android.content.Context
import java.io.IOException

object AdvertisingIdClient {

    @Volatile
    var advertisingId: String? = null

    /**
     * No main-thread check here, unlike Play services, which throws.
     */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info =
        Info(advertisingId ?: throw IOException("Google Play services is not available"))

    class Info(val id: String)
}
