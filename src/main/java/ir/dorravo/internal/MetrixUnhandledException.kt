/*
 * Wraps any Throwable as the cause of an Exception and adds nothing else.
 */
package ir.dorravo.internal

class MetrixUnhandledException(cause: Throwable) : Exception(cause)
