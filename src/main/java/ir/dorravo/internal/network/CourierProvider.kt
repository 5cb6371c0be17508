/*
 * Builds one NetworkCourier from the shared Moshi on the first get() and returns that same courier
 * on every later call.
 */
package ir.dorravo.internal.network

import ir.dorravo.internal.MoshiProvider
import ir.dorravo.internal.utils.common.di.Provider

object CourierProvider : Provider<NetworkCourier> {
    private var cachedCourier: NetworkCourier? = null

    override fun get(): NetworkCourier {
        if (cachedCourier == null) {
            cachedCourier = NetworkCourier(MoshiProvider.get())
        }
        return cachedCourier!!
    }

}
