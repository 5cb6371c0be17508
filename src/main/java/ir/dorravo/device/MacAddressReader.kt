/*
 * Reads the device's Wi-Fi MAC address, returning null when ACCESS_WIFI_STATE is not granted. From
 * Android M on it formats the hardware address of the interface named wlan0, and on earlier
 * versions it takes the address from WifiManager's connection info. Any exception thrown while
 * reading is caught and also yields null.
 */
package ir.dorravo.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.internal.utils.common.toLowerCase
import java.net.NetworkInterface
import java.util.Collections

internal class MacAddressReader(
    private val context: Context,
    private val deviceInfoHelper: DeviceInfoHelper
) {

    private val telephonyManagerLazy = lazy {
        context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    private val wifiManagerLazy = lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getMacAddress(): String? {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        // The early returns in this inline lambda exit getMacAddress itself with null.
        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
                val networkInterface =
                    all.firstOrNull {
                        // Only an interface named wlan0, in any letter case, is used; if none
                        // exists the result is null.
                        it.name.equals("wlan0", ignoreCase = true)
                    } ?: return null

                val macBytes: ByteArray = networkInterface.hardwareAddress ?: return null
                // Each byte already carries its trailing ':', the last one is dropped below
                val macAddress = macBytes.joinToString(separator = "") {
                    // Uppercase two-digit hex, e.g. bytes 0x0A and 0xFF give "0A:FF:", which ends
                    // as "0A:FF".
                    String.format("%02X:", it)
                }

                // An empty hardware address produces an empty string and therefore null.
                if (macAddress.isEmpty()) {
                    return null
                }

                macAddress.dropLast(1)
            } else {
                // This branch passes the value through toLowerCase, whereas the M branch yields
                // uppercase hex.
                @Suppress("DEPRECATION")
                wifiManagerLazy.value?.connectionInfo?.macAddress.toLowerCase()
            }
        }.getOrNull()
    }
}
