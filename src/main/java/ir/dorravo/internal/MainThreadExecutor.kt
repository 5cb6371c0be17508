/*
 * Runs commands on the Android main thread by posting them to the main looper; anything a command
 * throws is logged and passed to the crash reporter instead of reaching the main thread.
 */
package ir.dorravo.internal

import android.os.Handler
import android.os.Looper
import ir.dorravo.internal.di.MetrixInternalComponent
import ir.dorravo.internal.log.Mlog

class MainThreadExecutor : MetrixExecutor("ui thread") {

    private fun runSafely(command: Runnable, executor: MainThreadExecutor) {
        try {
            command.run()
        } catch (e: Throwable) {
            Mlog.wtf(
                "Metrix", "Unhandled exception occurred in Metrix SDK", MetrixUnhandledException(e),
                "Thread" to executor.threadName
            )
            MetrixInternals.getComponent(MetrixInternalComponent::class.java)?.crashReporter()?.report(e)
        }
    }

    override fun execute(command: Runnable) {
        // execute returns at once, and the command runs later on the main thread.
        Handler(Looper.getMainLooper()).post { runSafely(command, this) }
    }

}
