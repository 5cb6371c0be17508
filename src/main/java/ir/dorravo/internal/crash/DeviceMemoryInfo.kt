/*
 * Supplies device memory figures and the screen resolution for crash reports, reading
 * ActivityManager memory info once on first use.
 */
package ir.dorravo.internal.crash

import android.app.ActivityManager
import android.content.Context
import ir.dorravo.internal.utils.common.DeviceInfoHelper

class DeviceMemoryInfo(private val context: Context, private val deviceInfoHelper: DeviceInfoHelper) {

    private val activityManager: ActivityManager? by lazy {
        context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    }
    /**
     * Filled on first access and then reused, so total, free and low-memory values reflect that
     * snapshot. Any exception yields null, and then all three return null.
     */
    private val memoryInfo: ActivityManager.MemoryInfo? by lazy {
        try {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager?.getMemoryInfo(memoryInfo)
            memoryInfo
        } catch (e: Exception) {
            null
        }
    }

    val totalMemory: Long? get() = memoryInfo?.totalMem
    val availableMemory: Long? get() = memoryInfo?.availMem

    val isLowMemory: Boolean?
        get() {
            return memoryInfo?.lowMemory
        }

    /**
     * Joins x and y with an asterisk, so x 1080 and y 2340 give "1080*2340".
     */
    val screenResolution: String
        get() {
            val screenSize = deviceInfoHelper.screenSize
            return screenSize.x.toString() + "*" + screenSize.y.toString()
        }

}
