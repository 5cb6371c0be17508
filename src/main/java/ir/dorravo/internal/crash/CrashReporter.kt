/*
 * Turns a throwable into a Sentry-style crash model and sends it through NetworkCourier to the DSN
 * held in ServerConfig. report gathers app, OS, device, memory, advertising-id and tag details
 * from the injected helpers. collectExceptions flattens the throwable and up to four of its causes
 * into exception entries with their stack frames. If building the model throws, an empty
 * SentryCrashModel is sent instead. CrashReporterProvider builds the single instance.
 */
package ir.dorravo.internal.crash

import android.content.Context
import ir.dorravo.internal.ServerConfig
import ir.dorravo.internal.emulator.EmulatorDetector
import ir.dorravo.internal.network.NetworkCourier
import ir.dorravo.internal.sentry.model.AppModel
import ir.dorravo.internal.sentry.model.ContextModel
import ir.dorravo.internal.sentry.model.DeviceModel
import ir.dorravo.internal.sentry.model.ExceptionModel
import ir.dorravo.internal.sentry.model.FrameModel
import ir.dorravo.internal.sentry.model.ModulesModel
import ir.dorravo.internal.sentry.model.OSModel
import ir.dorravo.internal.sentry.model.SdkModel
import ir.dorravo.internal.sentry.model.SentryCrashModel
import ir.dorravo.internal.sentry.model.StackTraceModel
import ir.dorravo.internal.sentry.model.TagsModel
import ir.dorravo.internal.sentry.model.UserModel
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider
import ir.dorravo.internal.utils.common.ApplicationInfoHelper
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.internal.utils.common.justCall
import java.util.Locale

class CrashReporter(
    private val context: Context,
    private val networkCourier: NetworkCourier,
    private val applicationInfoHelper: ApplicationInfoHelper,
    private val deviceInfoHelper: DeviceInfoHelper,
    private val advertisingInfoProvider: AdvertisingInfoProvider,
    private val deviceMemoryInfo: DeviceMemoryInfo,
    private val config: ServerConfig
) {

    /**
     * Fills the build-channel tag. toString gives the lowercase name in the default locale, so
     * STABLE becomes "stable"; report always uses STABLE.
     */
    enum class BuildChannel {
        DEVELOPMENT,
        ALPHA,
        BETA,
        STABLE;

        override fun toString(): String {
            return name.lowercase(Locale.getDefault())
        }
    }

    /**
     * The list starts with the throwable itself and grows along the cause chain until it holds
     * five entries or a cause is null, so a chain of seven throwables yields only the first five.
     * Each entry becomes an ExceptionModel with its canonical class name, its message and its
     * frames in stack order. The class name fills both of the first two FrameModel fields.
     */
    private fun collectExceptions(throwable: Throwable): List<ExceptionModel> {
        val throwables = mutableListOf(throwable)

        var cause = throwable.cause
        while (cause != null && throwables.size < 5) {
            throwables.add(cause)
            cause = cause.cause
        }
        return throwables.map { t ->
            ExceptionModel(
                t.javaClass.canonicalName,
                t.message,
                stacktrace = StackTraceModel(
                    t.stackTrace.map { element ->
                        FrameModel(
                            element.className,
                            element.className,
                            element.isNativeMethod,
                            element.methodName,
                            element.lineNumber
                        )
                    }
                )
            )
        }
    }

    /**
     * The DSN is read before the model is built, so it comes from config even when the model falls
     * back to empty. The message falls back from the throwable's message to its cause's message,
     * then to an empty string. For example, a wrapper with a null message around an
     * IOException("timeout") reports "timeout".
     */
    fun report(e: Throwable, message: String? = null) {
        val sentryDsn = config.config.sentryDSN
        val crashReport = try {
            // An exception thrown by any helper during this build drops to the catch below. The
            // device name is the model uppercased with Locale.ENGLISH, so it does not vary with
            // the device's language. The GAID is null when getAdvertisingInfo returns null.
            SentryCrashModel(
                message = e.message ?: e.cause?.message ?: "",
                release = "1.5.1",
                contexts = ContextModel(
                    sdk = SdkModel(
                        version = "1.5.1",
                        integrationMask = 100500199
                    ),
                    app = AppModel(
                        name = context.applicationContext.applicationInfo.name,
                        version = applicationInfoHelper.getApplicationVersion(),
                        versionCode = applicationInfoHelper.getApplicationVersionCode(),
                        appId = context.applicationContext.packageName,
                        targetSdkVersion = applicationInfoHelper.getApplicationTargetSDKVersion(),
                        minSdkVersion = applicationInfoHelper.getApplicationMinSDKVersion()
                    ),
                    os = OSModel(
                        name = "Android",
                        version = deviceInfoHelper.osVersion,
                        build = deviceInfoHelper.osVersionCode,
                        rooted = deviceInfoHelper.isRooted
                    ),
                    device = DeviceModel(
                        model = deviceInfoHelper.deviceModel,
                        name = deviceInfoHelper.deviceModel?.uppercase(Locale.ENGLISH),
                        arch = deviceInfoHelper.cpuAbiFromSupportedAbis,
                        manufacturer = deviceInfoHelper.deviceManufacturer,
                        orientation = deviceInfoHelper.getScreenOrientation(),
                        brand = deviceInfoHelper.deviceBrand,
                        memorySize = deviceMemoryInfo.totalMemory,
                        freeMemory = deviceMemoryInfo.availableMemory,
                        lowMemory = deviceMemoryInfo.isLowMemory,
                        simulator = EmulatorDetector.isEmulator(),
                        density = deviceInfoHelper.getScreenDensity(),
                        screenResolution = deviceMemoryInfo.screenResolution
                    ),
                    user = UserModel(
                        gaid = advertisingInfoProvider.getAdvertisingInfo()?.advertisingId
                    )
                ),
                exceptions = collectExceptions(e),
                tags = TagsModel(
                    deviceBrand = deviceInfoHelper.deviceBrand,
                    app = context.applicationContext.packageName,
                    buildTargetSdk = applicationInfoHelper.getApplicationTargetSDKVersion(),
                    buildMinSdk = applicationInfoHelper.getApplicationMinSDKVersion(),
                    buildChannel = BuildChannel.STABLE.toString(),
                    msgType = "error",
                    osVersion = deviceInfoHelper.osVersion,
                    isRooted = deviceInfoHelper.isRooted
                ),
                modules = ModulesModel("1.5.1")
            )
        } catch (ex: Exception) {
            // The fallback model, built from defaults, is still sent on the next line.
            SentryCrashModel()
        }
        networkCourier.sendCrashReport(sentryDsn, crashReport).justCall()
    }

}
