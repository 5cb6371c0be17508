package ir.dorravo.internal.utils.common

import java.util.concurrent.TimeUnit

/**
 * An amount of time in the given unit.
 */
data class Time(val value: Long, val unit: TimeUnit) {
    /**
     * Time(2, SECONDS) gives 2000; values too large saturate at Long.MAX_VALUE.
     */
    fun toMillis(): Long = unit.toMillis(value)
}
