/*
 * Stand-in for the app store's referrer service, which lives in another app. A Binder that
 * answers the service's two transactions from its own records: the referrer bundle it holds for
 * each package, given by a test, and the install begin times it was sent. It attaches no local
 * interface, so its callers go through the proxy as they do across processes.
 */
package com.farsitel.bazaar.referrerprovider

import android.os.Binder
import android.os.Bundle
import android.os.Parcel

class ReferrerProviderServiceImpl : Binder() {

    val referrerBundles = mutableMapOf<String, Bundle>()
    val installBeginTimes = mutableMapOf<String, Long>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface("com.farsitel.bazaar.referrerprovider.ReferrerProviderService")
        val packageName = data.readString()!!
        if (code == FIRST_CALL_TRANSACTION + 1) {
            installBeginTimes[packageName] = data.readLong()
            reply!!.writeNoException()
            return true
        }
        val bundle = referrerBundles[packageName]
        reply!!.writeNoException()
        reply.writeInt(if (bundle == null) 0 else 1)
        bundle?.writeToParcel(reply, 0)
        return true
    }
}
