/*
 * Holds a null-passing lower-case conversion that uses Locale.ROOT, and a Retrofit helper that
 * enqueues a call and drops its result.
 */
package ir.dorravo.internal.utils.common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Locale.ROOT gives the same result whatever the device language.
 */
fun String?.toLowerCase(): String? = this?.lowercase(Locale.ROOT)

/**
 * Enqueues the call and ignores its outcome.
 */
fun <T> Call<T>.justCall() {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {}
        override fun onFailure(call: Call<T>, t: Throwable) {}
    })
}
