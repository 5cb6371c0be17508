/*
 * Plain holders for a reading's coordinates and its optional address; every part of the address
 * may be null except the address's own latitude and longitude.
 */
package ir.dorravo.device

data class LocationInfo(
    val lat: Double,
    val lon: Double,
    val location: LocationAddress?
)

data class LocationAddress(
    val featureName: String?,
    val adminArea: String?,
    val subAdminArea: String?,
    val locality: String?,
    val subLocality: String?,
    val thoroughfare: String?,
    val subThoroughfare: String?,
    val premises: String?,
    val postalCode: String?,
    val countryCode: String?,
    val countryName: String?,
    val latitude: Double,
    val longitude: Double
)
