/*
 * Checks a direct crash report end to end, from the reporter to the request the crash server
 * receives. It also checks that a stored config is read back by a fresh ServerConfig.
 */
package ir.dorravo.internal.crash

import ir.dorravo.StartedWithCrashServer
import ir.dorravo.TestStart
import ir.dorravo.internal.MetrixGlobalLifecycle
import ir.dorravo.internal.SDKConfig
import ir.dorravo.internal.ServerConfig
import ir.dorravo.internal.ServerConfigProvider
import ir.dorravo.internal.StorageProvider
import ir.dorravo.internal.di.MetrixInternalComponent
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.network.CourierProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    @get:Rule
    val sdk = StartedWithCrashServer()

    @Test
    fun `report sends the first five of the chain with the device memory to the DSN`() {
        // Folding from 7 down to 1 wraps each new exception around the previous one, so e1 is
        // outermost and e7 innermost in a chain of seven.
        val error = (7 downTo 1).fold<Int, Throwable?>(null) { cause, i -> RuntimeException("e$i", cause) }!!

        MetrixInternals.getComponent(MetrixInternalComponent::class.java)!!.crashReporter().report(error)

        val request = sdk.server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        // The DSN set by TestStart ends in project 42, which becomes this store path.
        assertEquals("/api/42/store/", request.path)
        // The key from that DSN's user part travels in the header instead of the URL.
        assertEquals("Sentry sentry_version=7, sentry_key=key", request.getHeader("X-Sentry-Auth"))
        val body = JSONObject(request.body.readUtf8())
        // The message is taken from the outermost exception.
        assertEquals("e1", body.getString("message"))
        val exceptions = body.getJSONArray("exception")
        // The chain holds seven throwables, but only e1 to e5 are sent, outermost first.
        assertEquals(listOf("e1", "e2", "e3", "e4", "e5"), (0 until exceptions.length()).map { exceptions.getJSONObject(it).getString("value") })
        val device = body.getJSONObject("contexts").getJSONObject("device")
        // The figures TestStart sets on the shadow ActivityManager come back unchanged as
        // memory_size and free_memory.
        assertEquals(TestStart.TOTAL_MEMORY, device.getLong("memory_size"))
        assertEquals(TestStart.AVAILABLE_MEMORY, device.getLong("free_memory"))
        // The pause gives any second request time to arrive, so the count shows the report was
        // sent once.
        Thread.sleep(200)
        assertEquals(1, sdk.server.requestCount)
    }

    @Test
    fun `a config set on one ServerConfig is read by a new one over the same storage`() {
        ServerConfigProvider.get().config = SDKConfig("http://other@localhost:1/7")

        // A new ServerConfig over the shared storage keeps no copy of its own, so it reads what
        // the other one wrote.
        val restarted = ServerConfig(MetrixGlobalLifecycle(), CourierProvider.get(), StorageProvider.get())

        assertEquals("http://other@localhost:1/7", restarted.config.sentryDSN)
    }
}
