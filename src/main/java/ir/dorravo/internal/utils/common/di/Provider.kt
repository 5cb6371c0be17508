/*
 * One method, get(), that hands out an object of type T.
 */
package ir.dorravo.internal.utils.common.di

interface Provider<T> {
    fun get(): T
}
