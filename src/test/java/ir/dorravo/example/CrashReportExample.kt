package ir.dorravo.example

import ir.dorravo.internal.MetrixExecutors
import ir.dorravo.internal.MetrixInitializer
import ir.dorravo.internal.SDKConfig
import ir.dorravo.internal.ServerConfigProvider
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * The example: Robolectric hosts the SDK, a task fails on the computation executor, and the crash
 * server on this machine prints the report it received. Run it with
 * `mvn -B test -Dtest=CrashReportExample`.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportExample {

    @Test
    fun run() {
        val crashServer = MockWebServer()
        crashServer.start()
        // The start must come first: the config provider relies on the context it sets.
        Robolectric.setupContentProvider(MetrixInitializer::class.java)
        ServerConfigProvider.get().config = SDKConfig("http://key@${crashServer.hostName}:${crashServer.port}/1")

        // Nothing catches this throw on the executor thread, which is what sends the report.
        MetrixExecutors.computationExecutor.execute { throw IllegalStateException("example failure") }

        // Waits at most ten seconds; report is null if nothing arrives.
        val report = crashServer.takeRequest(10, TimeUnit.SECONDS)
        println("The crash server received: ${report?.requestLine}\n${report?.body?.readUtf8()}")
        // Stopped here by hand, since no rule does it in this example.
        crashServer.shutdown()
    }
}
