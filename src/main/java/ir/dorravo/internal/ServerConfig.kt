package ir.dorravo.internal

import ir.dorravo.internal.network.NetworkCourier

/**
 * The SDK config that the server last gave.
 */
data class SDKConfig(
    val sentryDSN: String = "https://public@crash.invalid/1"
)

/**
 * config parses the stored JSON on every read and caches nothing, so two instances over one
 * storage agree.
 */
class ServerConfig(
    private val lifecycle: MetrixGlobalLifecycle,
    private val networkCourier: NetworkCourier,
    private val storage: MetrixStorage
) {

    /**
     * Kept in the storage, so it outlives a restart; the default config while none is stored.
     */
    var config: SDKConfig
        get() = storage.get("sdk_config", SDKConfig::class.java) ?: SDKConfig()
        set(value) = storage.put("sdk_config", SDKConfig::class.java, value)

}
