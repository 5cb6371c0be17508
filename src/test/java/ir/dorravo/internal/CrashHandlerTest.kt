/*
 * Checks how the crash handler sorts throwables. One with an SDK frame in its own or its cause's
 * stack is sent to the crash server and then handed to the earlier handler, while one without is
 * only handed on.
 */
package ir.dorravo.internal

import ir.dorravo.StartedWithCrashServer
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    /**
     * Collects the throwables that reach the handler installed before the SDK's, so a test can see
     * what was passed on.
     */
    private val passedOn = LinkedBlockingQueue<Throwable>()

    @get:Rule
    val sdk = StartedWithCrashServer {
        // Installed before the start, so the SDK's handler finds this one as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler { _, throwable -> passedOn.add(throwable) }
    }

    private fun thrownIn(className: String, cause: Throwable? = null) = RuntimeException("thrown in $className", cause).apply {
        // A single frame with the given class name is the whole stack, so that class alone decides
        // whether the trace counts as SDK code.
        stackTrace = arrayOf(StackTraceElement(className, "run", "Source.kt", 1))
    }

    /**
     * Calls whichever default handler is current, which after the start is the SDK's.
     */
    private fun crash(throwable: Throwable) =
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), throwable)

    @Test
    fun `a throwable with an SDK frame in its cause is reported and then passed on`() {
        val throwable = thrownIn("com.example.App", thrownIn("ir.dorravo.device.LocationReader"))

        crash(throwable)

        assertTrue(sdk.server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8().contains("thrown in com.example.App"))
        assertSame(throwable, passedOn.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun `a throwable without SDK frames goes to the previous handler and is not sent`() {
        val throwable = thrownIn("com.example.App")

        crash(throwable)

        assertSame(throwable, passedOn.poll(10, TimeUnit.SECONDS))
        // A short wait is enough to show that nothing was sent.
        assertNull(sdk.server.takeRequest(200, TimeUnit.MILLISECONDS))
    }
}
