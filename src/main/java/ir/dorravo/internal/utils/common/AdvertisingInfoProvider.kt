package ir.dorravo.internal.utils.common

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

data class AdvertisingInfo(val advertisingId: String?)

/**
 * Reads the ad id from Google Play services; null where that fails.
 */
class AdvertisingInfoProvider(private val context: Context) {

    /**
     * Blocks on Play services, so this must not run on the main thread; any failure, including
     * missing services, gives null.
     */
    fun getAdvertisingInfo(): AdvertisingInfo? = try {
        AdvertisingInfo(AdvertisingIdClient.getAdvertisingIdInfo(context).id)
    } catch (e: Exception) {
        null
    }

}
