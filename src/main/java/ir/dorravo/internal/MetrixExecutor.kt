/*
 * A scheduled thread pool that reports failed tasks: afterExecute pulls the failure out of each
 * finished task, logs it with the executor's name and hands it to the crash reporter.
 */
package ir.dorravo.internal

import ir.dorravo.internal.di.MetrixInternalComponent
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.utils.common.Time
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Default implementation of [ScheduledExecutorService] used by SDK.
 * Any uncaught exception is handled here.
 */
open class MetrixExecutor(name: String, size: Int = 1) : ScheduledThreadPoolExecutor(size) {

    /**
     * Named in the log of a failed task; it does not name the pool's threads.
     */
    protected val threadName: String = name

    private fun runTask(r: () -> Unit) {
        r()
    }

    open fun scheduleDelayed(delay: Time, f: () -> Unit) {
        schedule(Runnable { runTask(f) }, delay.toMillis(), TimeUnit.MILLISECONDS)
    }

    override fun afterExecute(runnable: Runnable, t: Throwable?) {
        super.afterExecute(runnable, t)

        var throwable: Throwable? = t
        // Tasks wrapped in a Future, as schedule does, keep their exception inside it, so t
        // arrives null. Calling get() on a finished Future rethrows the exception as an
        // ExecutionException whose cause is the task's own error.
        if (t == null && runnable is Future<*>) {
            try {
                if (runnable.isDone) runnable.get()
            } catch (ce: CancellationException) {
                throwable = ce
            } catch (ee: ExecutionException) {
                throwable = ee.cause
            } catch (ie: InterruptedException) {
                // Restores the interrupt flag so the worker thread still sees the interrupt;
                // nothing is reported in this case.
                Thread.currentThread().interrupt() // ignore/reset
            }
        }

        if (throwable != null) {
            Mlog.wtf(
                "Metrix", "Unhandled exception occurred in Metrix SDK", MetrixUnhandledException(throwable),
                "Thread" to threadName
            )
            MetrixInternals.getComponent(MetrixInternalComponent::class.java)?.crashReporter()?.report(throwable)
        }
    }

}
