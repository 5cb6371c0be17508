/*
 * Picks the newest last-known fix among enabled location providers when coarse or fine location
 * permission is held, then reverse-geocodes it into a LocationInfo. Without permission or without
 * any fix the result is null and no geocoding happens, while a failed or empty geocode still
 * returns the coordinates with a null address.
 */
package ir.dorravo.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import ir.dorravo.internal.log.Mlog
import java.util.Locale

internal class LocationReader(private val context: Context) {
    /**
     * The nullable cast turns a missing service into null, which becomes an empty provider list
     * below instead of an exception.
     */
    private val locationManagerLazy = lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? }

    fun getLocation(): LocationInfo? {
        val isLocationPermissionGiven =
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        var bestLocation: Location? = null
        if (isLocationPermissionGiven) {
            // getProviders(true) lists only enabled providers; a null manager gives an empty list,
            // so the loop does not run.
            val providers = locationManagerLazy.value?.getProviders(true).orEmpty()
            for (provider in providers) {
                @SuppressLint("MissingPermission")
                val candidateLocation = locationManagerLazy.value?.getLastKnownLocation(provider) ?: continue
                Mlog.debug(
                    "Location", "retrieved last known location", "Provider" to provider,
                    "location" to candidateLocation.run { "$latitude, $longitude" }
                )
                // Keeps the most recent fix by timestamp, e.g. a fix at time 2000 replaces one at
                // 1000; on equal times the earlier provider's fix stays.
                if (bestLocation == null || candidateLocation.time > bestLocation.time) {
                    bestLocation = candidateLocation
                }
            }
        }
        return bestLocation?.let {
            val geoCoder = Geocoder(context, Locale.getDefault())
            val addresses: List<Address> = try {
                // Requests at most one address and maps a null result to an empty list;
                // getFromLocation is a synchronous lookup, so this method belongs off the main
                // thread.
                geoCoder.getFromLocation(it.latitude, it.longitude, 1).orEmpty()
            } catch (e: Exception) {
                Mlog.error("Location", "Error trying to get location addresses", "message" to e.localizedMessage)
                emptyList()
            }

            // lat and lon come from the chosen fix, while the nested address carries the
            // geocoder's own coordinates.
            LocationInfo(
                lat = it.latitude,
                lon = it.longitude,
                location = addresses.firstOrNull()?.let { address ->
                    LocationAddress(
                        featureName = address.featureName,
                        adminArea = address.adminArea,
                        subAdminArea = address.subAdminArea,
                        locality = address.locality,
                        subLocality = address.subLocality,
                        thoroughfare = address.thoroughfare,
                        subThoroughfare = address.subThoroughfare,
                        premises = address.premises,
                        postalCode = address.postalCode,
                        countryCode = address.countryCode,
                        countryName = address.countryName,
                        latitude = address.latitude,
                        longitude = address.longitude
                    )
                }
            )
        }
    }
}
