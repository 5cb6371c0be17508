/*
 * Turns each value into JSON with the shared Moshi on put and back on get; a key never written
 * reads as null.
 */
package ir.dorravo.internal

import android.content.Context

/**
 * One SharedPreferences file; each value is kept as its JSON.
 */
class MetrixStorage(private val moshi: MetrixMoshi, context: Context) {
    private val preferences = context.getSharedPreferences("metrix_storage", Context.MODE_PRIVATE)

    fun <T> get(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { moshi.moshi.adapter(type).fromJson(it) }

    fun <T> put(key: String, type: Class<T>, value: T) {
        // apply() updates the in-memory preferences at once and writes to disk later.
        preferences.edit().putString(key, moshi.moshi.adapter(type).toJson(value)).apply()
    }
}
