package ir.dorravo.internal

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The SDK's Moshi, with Kotlin support.
 */
class MetrixMoshi {
    /**
     * The reflective factory lets Moshi honour Kotlin defaults and nullability.
     */
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
