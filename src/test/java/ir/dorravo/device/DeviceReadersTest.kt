/*
 * Checks the location, MAC address and advertising-id readers under Robolectric, starting the SDK
 * before each test. The shadow Geocoder lets a test choose the addresses returned or make
 * geocoding fail.
 */
package ir.dorravo.device

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import ir.dorravo.TestStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.net.NetworkInterface
import java.util.Locale

/** Gives the addresses that a test sets to every Geocoder, and fails as a missing backend does while they are null. */
@Implements(Geocoder::class)
class GeocoderShadow {
    companion object {
        var addresses: List<Address>? = null
    }

    /**
     * Ignores the coordinates and the result cap, so the whole list comes back whatever the reader
     * asks for.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        addresses ?: throw IOException("no geocoder backend")
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderShadow::class])
class DeviceReadersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestStart.start()

    /**
     * A reading's longitude grows with its time, so readings can be told apart: time 2500 gives
     * 51.4 + 2.5 = 53.9, and time 1000 gives 52.4.
     */
    private fun fix(provider: String, time: Long) = Location(provider).apply {
        latitude = 35.7
        longitude = 51.4 + time / 1000.0
        this.time = time
    }

    @Test
    fun `location is the newest fix with its first address, coordinates alone when geocoding fails, null without permission`() {
        val reader = LocationReaderProvider.get()
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The GPS reading is newer but is set first, so expecting 53.9 below shows that the reader
        // picks by time, not by the last reading set.
        locationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 2500))
        locationManager.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1000))
        val address = Address(Locale.US).apply {
            locality = "Tehran"
            latitude = 35.7
            longitude = 53.9
        }
        // Two addresses are given; the checks below expect only the first, the one with locality
        // Tehran.
        GeocoderShadow.addresses = listOf(address, Address(Locale.US))

        // Readings exist, but without a location permission the reader must give null.
        assertNull(reader.getLocation())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = reader.getLocation()!!
        assertEquals(53.9, location.lon, 0.0)
        assertEquals("Tehran", location.location?.locality)
        assertEquals(53.9, location.location!!.longitude, 0.0)

        // Once geocoding fails, the result keeps the newest coordinates with a null address.
        GeocoderShadow.addresses = null
        assertEquals(LocationInfo(35.7, 53.9, null), reader.getLocation())
    }

    @Test
    fun `MAC address is the wlan0 hardware address in upper-case pairs, null without the wifi permission`() {
        val reader = MacAddressReaderProvider.get()
        // Without the wifi state permission the reader gives null.
        assertNull(reader.getMacAddress())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE)
        // The expected value comes from the host's own interfaces, so where there is no wlan0 both
        // sides are null.
        val expected = NetworkInterface.getNetworkInterfaces().toList()
            .firstOrNull { it.name.equals("wlan0", ignoreCase = true) }?.hardwareAddress
            ?.joinToString(":") { "%02X".format(it) }
        assertEquals(expected, reader.getMacAddress())
    }

    @Test
    fun `advertising info is read from the ad id client on first access, then kept`() {
        val identifiers = DeviceIdentifiersProvider.get()
        try {
            // The id is set before advertisingInfo is first read, and that first answer is kept.
            AdvertisingIdClient.advertisingId = "first-id"
            assertEquals("first-id", identifiers.advertisingInfo.value?.advertisingId)
            // A later change of the id must not change the kept value.
            AdvertisingIdClient.advertisingId = "second-id"
            assertEquals("first-id", identifiers.advertisingInfo.value?.advertisingId)
        } finally {
            // Reset so that later tests in the run see no id.
            AdvertisingIdClient.advertisingId = null
        }
    }
}
