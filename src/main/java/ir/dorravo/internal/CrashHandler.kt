package ir.dorravo.internal

import ir.dorravo.internal.di.MetrixInternalComponent
import ir.dorravo.internal.log.Mlog

object CrashHandler {

    /**
     * Runs on cpuExecutor, so the check and report happen off the crashing thread. A throwable
     * with an SDK frame is reported; every throwable is then passed to the previous handler.
     */
    private fun handleUncaught(handler: Thread.UncaughtExceptionHandler?, thread: Thread, throwable: Throwable) {
        cpuExecutor {
            if (containsMetrixFrame(throwable)) {
                reportUnhandled(thread.name, throwable)
            }
            handler?.uncaughtException(thread, throwable)
        }
    }

    /** Whether the throwable or one of its causes has a frame from the SDK. */
    private fun containsMetrixFrame(throwable: Throwable): Boolean {
        if (throwable.stackTrace.firstOrNull { it.className.contains("ir.dorravo") } != null) {
            return true
        }
        // For example, "ir.dorravo.internal.MetrixInternals" loses two segments and becomes
        // "ir.dorravo". A null canonical name skips this check.
        val basePackage =
            MetrixInternals::class.java.canonicalName?.substringBeforeLast('.')?.substringBeforeLast('.')
        if (basePackage != null) {
            throwable.stackTrace.forEach {
                if (it.className.contains(basePackage)) {
                    return true
                }
            }
        }
        // Causes are checked recursively, so an SDK frame anywhere down the chain counts.
        throwable.cause?.let {
            return containsMetrixFrame(it)
        }
        return false
    }

    fun install() {
        // Read before replacing, otherwise the wrapper would have only itself to delegate to. It
        // may be null, and then crashes are not forwarded anywhere.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            handleUncaught(defaultUncaughtExceptionHandler, thread, throwable)
        }
    }

    /**
     * If no internal component is registered, the exception is only logged.
     */
    fun reportUnhandled(threadName: String, throwable: Throwable) {
        Mlog.wtf("Metrix", "Unhandled exception occurred in Metrix SDK", MetrixUnhandledException(throwable), "Thread" to threadName)
        MetrixInternals.getComponent(MetrixInternalComponent::class.java)?.crashReporter()?.report(throwable)
    }

}
