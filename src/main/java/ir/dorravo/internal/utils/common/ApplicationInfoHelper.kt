/*
 * Reads the app's version name and code from its package info and its target and minimum SDK
 * levels from its application info.
 */
package ir.dorravo.internal.utils.common

import android.content.Context
import android.content.pm.PackageInfo

/**
 * Reads the app's own details from the package manager.
 */
class ApplicationInfoHelper(private val context: Context) {

    /**
     * Looked up once on first use; a failed lookup is kept as null, so both version getters then
     * return null without retrying.
     */
    private val packageInfo: PackageInfo? by lazy {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
    }

    fun getApplicationVersion(): String? = packageInfo?.versionName

    @Suppress("DEPRECATION")
    fun getApplicationVersionCode(): Int? = packageInfo?.versionCode

    fun getApplicationTargetSDKVersion(): Int = context.applicationInfo.targetSdkVersion

    fun getApplicationMinSDKVersion(): Int = context.applicationInfo.minSdkVersion

}
