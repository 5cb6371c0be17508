/*
 * Posts crash reports to a Sentry store endpoint derived from a DSN, with Retrofit turning the
 * model into JSON through the SDK's Moshi. The returned call has not run yet, so the caller must
 * execute or enqueue it.
 */
package ir.dorravo.internal.network

import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.sentry.model.SentryCrashModel
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface SentryApi {
    @POST
    fun store(@Url url: String, @Header("X-Sentry-Auth") auth: String, @Body model: SentryCrashModel): Call<ResponseBody>
}

class NetworkCourier(moshi: MetrixMoshi) {

    // Every request names its whole URL, so the base URL is never used.
    private val sentryApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
        .build()
        .create(SentryApi::class.java)

    /**
     * A DSN `scheme://key@host[:port]/project` sends to `scheme://host[:port]/api/project/store/`.
     */
    fun sendCrashReport(dsn: String, model: SentryCrashModel): Call<ResponseBody> {
        // toHttpUrl throws IllegalArgumentException for a string that is not a well-formed http or
        // https URL.
        val dsnUrl = dsn.toHttpUrl()
        val storeUrl = dsnUrl.newBuilder()
            .username("")
            .encodedPath("/api/${dsnUrl.pathSegments.last()}/store/")
            .build()
        val auth = "Sentry sentry_version=7, sentry_key=${dsnUrl.username}"
        return sentryApi.store(storeUrl.toString(), auth, model)
    }

}
