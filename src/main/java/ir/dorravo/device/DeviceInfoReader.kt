/*
 * Declares an internal class that keeps a private Context and has no other members.
 */
package ir.dorravo.device

import android.content.Context

internal class DeviceInfoReader(private val context: Context)
