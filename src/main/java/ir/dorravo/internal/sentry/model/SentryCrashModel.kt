/*
 * Describes the crash report's JSON as nested data classes. Moshi maps each property by its name,
 * or by its @Json name where the wire key differs, as exceptions to "exception" and density to
 * "screen_density".
 */
package ir.dorravo.internal.sentry.model

import com.squareup.moshi.Json

/**
 * The crash report as Sentry's store endpoint takes it. Null fields are left out of the JSON.
 */
data class SentryCrashModel(
    val message: String? = null,
    val release: String? = null,
    val contexts: ContextModel? = null,
    @Json(name = "exception") val exceptions: List<ExceptionModel>? = null,
    val tags: TagsModel? = null,
    val modules: ModulesModel? = null
)

/**
 * All five sections are required, so a context cannot be built with any one left out.
 */
data class ContextModel(
    val sdk: SdkModel,
    val app: AppModel,
    val os: OSModel,
    val device: DeviceModel,
    val user: UserModel
)

data class SdkModel(
    val version: String,
    @Json(name = "integration_mask") val integrationMask: Int
)

/**
 * Only the app's name, version and version code may be null; the id and both SDK levels are always
 * present.
 */
data class AppModel(
    @Json(name = "app_name") val name: String?,
    @Json(name = "app_version") val version: String?,
    @Json(name = "app_build") val versionCode: Int?,
    @Json(name = "app_identifier") val appId: String,
    @Json(name = "target_sdk_version") val targetSdkVersion: Int,
    @Json(name = "min_sdk_version") val minSdkVersion: Int
)

data class OSModel(
    val name: String,
    val version: String?,
    val build: Int,
    val rooted: Boolean
)

/**
 * Memory figures and the low-memory flag may be null, while the simulator flag, density and
 * resolution must always be given; resolution is one string, not a pair.
 */
data class DeviceModel(
    val model: String?,
    val name: String?,
    val arch: String?,
    val manufacturer: String?,
    val orientation: String?,
    val brand: String?,
    @Json(name = "memory_size") val memorySize: Long?,
    @Json(name = "free_memory") val freeMemory: Long?,
    @Json(name = "low_memory") val lowMemory: Boolean?,
    val simulator: Boolean,
    @Json(name = "screen_density") val density: Float,
    @Json(name = "screen_resolution") val screenResolution: String
)

data class UserModel(
    val gaid: String?
)

/**
 * type and value may be null, but every exception carries a stack trace, whose frame list may be
 * empty.
 */
data class ExceptionModel(
    val type: String?,
    val value: String?,
    val stacktrace: StackTraceModel
)

data class StackTraceModel(
    val frames: List<FrameModel>
)

data class FrameModel(
    val module: String,
    val filename: String,
    val native: Boolean,
    val function: String,
    val lineno: Int
)

data class TagsModel(
    @Json(name = "device_brand") val deviceBrand: String?,
    val app: String,
    @Json(name = "build_target_sdk") val buildTargetSdk: Int,
    @Json(name = "build_min_sdk") val buildMinSdk: Int,
    @Json(name = "build_channel") val buildChannel: String,
    @Json(name = "msg_type") val msgType: String,
    @Json(name = "os_version") val osVersion: String?,
    @Json(name = "is_rooted") val isRooted: Boolean
)

data class ModulesModel(
    @Json(name = "sdk_version") val sdkVersion: String
)
