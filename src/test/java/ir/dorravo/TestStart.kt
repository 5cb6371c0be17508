package ir.dorravo

import android.app.ActivityManager
import ir.dorravo.internal.MetrixInitializer
import ir.dorravo.internal.SDKConfig
import ir.dorravo.internal.ServerConfigProvider
import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the SDK as Android does. The providers keep what the first start of a run gave them, so
 * every test starts over the same objects with the same memory figures.
 */
object TestStart {
    const val TOTAL_MEMORY = 4_000_000_000L
    const val AVAILABLE_MEMORY = 1_500_000_000L

    fun start(crashServer: MockWebServer? = null) {
        // Set before the start, so the memory figures are already in place when the start builds
        // anything that reads them.
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = TOTAL_MEMORY
            availMem = AVAILABLE_MEMORY
        })
        // Runs MetrixInitializer.onCreate the way Android would.
        Robolectric.setupContentProvider(MetrixInitializer::class.java)
        if (crashServer != null) {
            // With path /42 reports go to /api/42/store/, and "key" becomes sentry_key.
            ServerConfigProvider.get().config = SDKConfig("http://key@${crashServer.hostName}:${crashServer.port}/42")
        }
    }
}

/**
 * Before each test: a crash server on this machine, then the start pointed at it; the server stops
 * after the test.
 */
class StartedWithCrashServer(private val beforeStart: () -> Unit = {}) : ExternalResource() {
    val server = MockWebServer()

    // The server starts first, so its port is known when the start is pointed at it.
    override fun before() {
        server.start()
        // Runs before the start, so anything it installs is already in place when the start
        // installs its crash handler.
        beforeStart()
        TestStart.start(server)
    }

    override fun after() = server.shutdown()
}
