/*
 * Fetches a referrer bundle and reports the install-begin time to its source.
 */
package ir.dorravo.referrer.client

import android.os.Bundle
import ir.dorravo.internal.utils.common.Time

internal interface ReferrerClient {
    fun fetchReferrerBundle(): Bundle?
    fun sendInstallBeginTime(installBeginTime: Time)
}
