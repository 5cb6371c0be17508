/*
 * Holds the context, the OpenDeviceIdentifierClient, the module-settable identifier state and a
 * deferred advertising-info lookup for device code.
 */
package ir.dorravo.device

import android.content.Context
import ir.dorravo.device.identifier.OpenDeviceIdentifierClient
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider

internal class DeviceIdentifiers(
    val context: Context,
    val openDeviceIdentifierClient: OpenDeviceIdentifierClient,
    advertisingInfoProvider: AdvertisingInfoProvider
) {
    var identifierState: DeviceIdentifierState = DeviceIdentifierState()
        internal set

    /**
     * Exposes the Lazy itself, so getAdvertisingInfo runs once, on the first .value read, and its
     * result is cached.
     */
    val advertisingInfo = lazy { advertisingInfoProvider.getAdvertisingInfo() }
}
