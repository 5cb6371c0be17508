/*
 * Checks that tasks which throw on the SDK's computation and main-thread executors still run as
 * asked, and that each failure reaches the crash server the rule sets up.
 */
package ir.dorravo.internal

import android.os.Looper
import ir.dorravo.StartedWithCrashServer
import ir.dorravo.internal.utils.common.Time
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

@RunWith(RobolectricTestRunner::class)
class MetrixExecutorTest {
    @get:Rule
    val sdk = StartedWithCrashServer()

    /**
     * Waits up to ten seconds for the next request and returns its body; the !! throws if none
     * arrives.
     */
    private fun reportedMessage() = sdk.server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()

    @Test
    fun `a delayed task that throws on the computation executor runs after its delay and is reported`() {
        val scheduledAt = System.nanoTime()
        // Atomic because the task writes it on an executor thread and the test reads it
        // afterwards.
        val waited = AtomicLong()

        MetrixExecutors.computationExecutor.scheduleDelayed(Time(300, TimeUnit.MILLISECONDS)) {
            waited.set(System.nanoTime() - scheduledAt)
            throw IllegalStateException("computation failed")
        }

        assertTrue(reportedMessage().contains("computation failed"))
        // The time measured from before scheduling must be at least the 300 ms delay.
        assertTrue(waited.get() >= TimeUnit.MILLISECONDS.toNanos(300))
    }

    @Test
    fun `a command that throws on the main-thread executor runs on the main looper and is reported`() {
        var ranOnMainThread = false

        MetrixExecutors.uiExecutor.execute {
            ranOnMainThread = Looper.myLooper() == Looper.getMainLooper()
            throw IllegalStateException("ui failed")
        }
        // Runs the queued command, which Robolectric's main looper does not run on its own.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(reportedMessage().contains("ui failed"))
        assertTrue(ranOnMainThread)
    }
}
