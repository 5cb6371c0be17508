/*
 * Talks to the app store's referrer service over a raw binder. For each call, the proxy puts the
 * interface token and the arguments in a parcel, sends it under the call's code and reads the
 * reply.
 */
package ir.dorravo.referrer.client.bazaar

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel

/**
 * The store's referrer service interface.
 */
internal interface BazaarReferrerService {
    fun getReferrerBundle(packageName: String): Bundle?
    fun reportInstallBeginTime(packageName: String, installBeginTime: Long)

    object Stub {
        // Written first in every request; the service checks it against its own interface name
        // before it handles the call.
        const val DESCRIPTOR = "com.farsitel.bazaar.referrerprovider.ReferrerProviderService"

        /**
         * Carries each call over the binder as a transaction of the service's interface.
         */
        class BazaarReferrerServiceProxy(private val binder: IBinder) : BazaarReferrerService {

            override fun getReferrerBundle(packageName: String): Bundle? =
                transact(IBinder.FIRST_CALL_TRANSACTION, { writeString(packageName) }) {
                    // A nonzero int marks a bundle that follows and 0 marks null, so the int must
                    // be read first.
                    if (readInt() != 0) Bundle.CREATOR.createFromParcel(this) else null
                }

            /**
             * Uses the next transaction code and reads nothing from the reply.
             */
            override fun reportInstallBeginTime(packageName: String, installBeginTime: Long) =
                transact(IBinder.FIRST_CALL_TRANSACTION + 1, {
                    writeString(packageName)
                    writeLong(installBeginTime)
                }) {}

            private fun <T> transact(code: Int, write: Parcel.() -> Unit, read: Parcel.() -> T): T {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    data.write()
                    binder.transact(code, data, reply, 0)
                    // Rethrows an exception that the service reported, before any result is read.
                    reply.readException()
                    return reply.read()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        }
    }
}
