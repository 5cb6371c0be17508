/*
 * Guesses whether the app runs on an emulator by matching Build fields against known emulator
 * strings. One match is enough, matching is case-sensitive, and the fingerprint is checked only by
 * its prefix.
 */
package ir.dorravo.internal.emulator

import android.os.Build

object EmulatorDetector {

    /**
     * Whether Build's fingerprint, model, manufacturer, product or hardware names an emulator.
     */
    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
            Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator") ||
            Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")

}
