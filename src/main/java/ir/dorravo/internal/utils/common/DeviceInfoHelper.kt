/*
 * Reads device facts from Build, the file system and the context's resources. Each property and
 * method works its value out again on every call, so screen values follow changes such as
 * rotation.
 */
package ir.dorravo.internal.utils.common

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import java.io.File

class DeviceInfoHelper(private val context: Context) {

    val osVersion: String? get() = Build.VERSION.RELEASE

    val osVersionCode: Int get() = Build.VERSION.SDK_INT

    /**
     * An su binary on one of the usual paths, or a build signed with test keys.
     */
    val isRooted: Boolean
        get() = Build.TAGS?.contains("test-keys") == true ||
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su")
                .any { File(it).exists() }

    val deviceModel: String? get() = Build.MODEL

    /**
     * The first entry of SUPPORTED_ABIS is the device's preferred ABI; the result is null only if
     * the array is empty.
     */
    val cpuAbiFromSupportedAbis: String? get() = Build.SUPPORTED_ABIS.firstOrNull()

    val deviceManufacturer: String? get() = Build.MANUFACTURER

    val deviceBrand: String? get() = Build.BRAND

    /**
     * The display's width and height in pixels.
     */
    val screenSize: Point
        get() = context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }

    /**
     * Only portrait and landscape are named; any other orientation value, including undefined,
     * gives null.
     */
    fun getScreenOrientation(): String? = when (context.resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> "portrait"
        Configuration.ORIENTATION_LANDSCAPE -> "landscape"
        else -> null
    }

    /**
     * The logical density factor, such as 2.0 on a 320 dpi screen.
     */
    fun getScreenDensity(): Float = context.resources.displayMetrics.density

}
