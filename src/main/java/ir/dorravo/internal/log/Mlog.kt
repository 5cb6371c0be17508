/*
 * Offers debug, error and assert-failure levels; only the last takes a throwable, which Log.wtf
 * records with the message.
 */
package ir.dorravo.internal.log

import android.util.Log

/**
 * Writes through android.util.Log, with each pair appended to the message as "key: value".
 */
object Mlog {

    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) {
        Log.d(tag, withData(message, data))
    }

    fun error(tag: String, message: String, vararg data: Pair<String, Any?>) {
        Log.e(tag, withData(message, data))
    }

    fun wtf(tag: String, message: String, throwable: Throwable, vararg data: Pair<String, Any?>) {
        Log.wtf(tag, withData(message, data), throwable)
    }

    /**
     * Each pair becomes its own line after the message: "Sent" with ("id" to 3, "ok" to null)
     * gives "Sent\nid: 3\nok: null", and with no pairs the message is left as it is.
     */
    private fun withData(message: String, data: Array<out Pair<String, Any?>>): String =
        data.joinToString(prefix = message, separator = "") { "\n${it.first}: ${it.second}" }

}
