package ir.dorravo.internal

import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's components, each registered under its type.
 */
object MetrixInternals {
    private val components = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> registerComponent(type: Class<T>, component: T) {
        // A second registration under the same type replaces the first.
        components[type] = component
    }

    /**
     * Null when nothing is registered under the type.
     */
    fun <T> getComponent(type: Class<T>): T? = type.cast(components[type])
}
