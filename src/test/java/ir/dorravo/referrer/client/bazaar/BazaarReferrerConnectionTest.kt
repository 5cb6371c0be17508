/*
 * Checks, under Robolectric, how the referrer client binds to the app store's referrer service.
 * The first test registers the store's service and its bind action and hands that component a
 * binder holding a bundle for this app. It then waits for the connection callback before fetching
 * the bundle and sending a time. The second test shows that binding is refused, with no connection
 * left behind, both when nothing resolves and when the resolved service belongs to another
 * package.
 */
package ir.dorravo.referrer.client.bazaar

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import com.farsitel.bazaar.referrerprovider.ReferrerProviderServiceImpl
import ir.dorravo.internal.utils.common.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BazaarReferrerConnectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val storeService = ComponentName(
        "com.farsitel.bazaar", "com.farsitel.bazaar.referrerprovider.ReferrerProviderServiceImpl"
    )

    @Test
    fun `a bound connection fetches the store's referrer bundle and sends the install begin time`() {
        // Both the service and an intent filter for the bind action are registered so the bind
        // intent resolves to the store's component.
        shadowOf(app.packageManager).addServiceIfNotPresent(storeService)
        shadowOf(app.packageManager).addIntentFilterForService(storeService, IntentFilter("com.cafebazaar.referrer.BIND"))
        val store = ReferrerProviderServiceImpl()
        store.referrerBundles[app.packageName] = Bundle().apply { putString("referrer", "utm_source=store") }
        shadowOf(app).setComponentNameAndServiceForBindService(storeService, store)
        val connected = CountDownLatch(1)
        val client = BazaarReferrerConnection(app) { connected.countDown() }

        assertTrue(client.bindToService())
        // Idling the main looper delivers the connection callback that binding posts; until then
        // the latch stays closed.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(connected.await(10, TimeUnit.SECONDS))

        assertEquals("utm_source=store", client.fetchReferrerBundle()?.getString("referrer"))
        client.sendInstallBeginTime(Time(3, TimeUnit.SECONDS))
        // The binder records what it received per package name, so three seconds arriving as 3000
        // shows the time is sent in milliseconds.
        assertEquals(3000L, store.installBeginTimes[app.packageName])
        client.unbindFromService()
    }

    @Test
    fun `nothing is bound when no service resolves or the resolved one is not the store's`() {
        assertFalse(BazaarReferrerConnection(app) {}.bindToService())

        val otherService = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply {
                packageName = "com.example.other"
                name = "com.example.other.ReferrerService"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.other" }
            }
        }
        // This resolve info answers the store-aimed bind intent with another package's service.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("com.cafebazaar.referrer.BIND").setComponent(storeService), otherService)
        assertFalse(BazaarReferrerConnection(app) {}.bindToService())

        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }
}
