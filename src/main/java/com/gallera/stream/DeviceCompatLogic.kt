package com.gallera.stream

/**
 * Device capability checks and user-selectable compatibility mode.
 *
 * - **Lite** – glass and motion are disabled.
 * - **Full** – glass and motion are enabled.
 * - **Auto** – follows the detected device capability.
 */
object DeviceCompatLogic {

    /** Compatibility modes; values are indices into [MODE_NAMES]. */
    const val AUTO = 0
    /**
     * clampMode relies on these being contiguous, with AUTO lowest and FULL highest.
     */
    const val LITE = 1
    const val FULL = 2

    val MODE_NAMES = listOf("Auto", "Lite (older devices)", "Full")

    /** RenderEffect is available from this API level. */
    const val RENDER_EFFECT_API = 31

    /** Lowest supported API level. */
    const val MIN_SDK = 24

    const val LEGACY_PLAYER_API = 28
    const val NOTIFICATION_CHANNEL_API = 26
    const val FOREGROUND_SERVICE_TYPE_API = 29
    const val EXACT_ALARM_PERMISSION_API = 31
    const val POST_NOTIFICATIONS_API = 33

    /**
     * An out-of-range value maps to a valid mode. For example, -1 becomes AUTO and 5 becomes FULL.
     */
    fun clampMode(mode: Int): Int = mode.coerceIn(AUTO, FULL)

    /** True for known API levels below [LEGACY_PLAYER_API]; 0 counts as unknown. */
    fun isLegacyApi(sdkInt: Int): Boolean = sdkInt in 1..27

    /** Low-RAM when the system flag is set or the known total memory is at most [LOW_RAM_MB]. */
    const val LOW_RAM_MB = 1536L
    /**
     * A size of 0 or less counts as unknown, so only the flag decides. For example, 1536 is low
     * and 1537 is not.
     */
    fun isLowRam(totalMemMb: Long, lowRamFlag: Boolean = false): Boolean =
        lowRamFlag || (totalMemMb in 1..LOW_RAM_MB)

    /** True for API 25 and below. */
    fun coversFireOs6(sdkInt: Int = MIN_SDK): Boolean = sdkInt <= 25

    /** Fire TV model codes treated as Lite. */
    val KNOWN_LITE_MODELS: Set<String> = setOf(
        "AFTM", "AFTT", "AFTN", "AFTB", "AFTS", "AFTSS", "AFTSSS",
        "AFTKA", "AFTKRT", "AFTKM", "AFTMM",
    )

    fun isKnownOldFireTv(model: String, device: String = ""): Boolean {
        // A name matches when it is a known Lite model or contains "LITE".
        fun hit(value: String): Boolean {
            // Trimming and upper-casing make "aftmm " match "AFTMM". A blank name never matches.
            val v = value.trim().uppercase()
            if (v.isEmpty()) return false
            if (v in KNOWN_LITE_MODELS) return true
            // This is a substring test, so any name containing "lite" in any case counts as Lite.
            return v.contains("LITE")
        }
        // The default empty device name never matches, so the model alone decides.
        return hit(model) || hit(device)
    }

    /** Lite when the API is legacy, RAM is low, or the model is a known older Fire TV. */
    fun detectLite(
        sdkInt: Int,
        totalMemMb: Long,
        lowRamFlag: Boolean,
        model: String,
        device: String = "",
    ): Boolean {
        // Any one of these signals is enough to treat the device as Lite.
        return isLegacyApi(sdkInt) || isLowRam(totalMemMb, lowRamFlag) || isKnownOldFireTv(model, device)
    }

    fun enableComposeSurfaceSyncWorkaround(): Boolean = false

    /** Effective mode: [LITE] or [FULL]; Auto follows [lite]. */
    fun resolved(mode: Int, lite: Boolean): Int {
        // Clamping first means an out-of-range stored mode still resolves to LITE or FULL, never
        // to another value.
        return when (clampMode(mode)) {
            LITE -> LITE
            FULL -> FULL
            else -> if (lite) LITE else FULL
        }
    }

    /** Glass is disabled in Lite. */
    fun shouldDisableGlass(mode: Int, lite: Boolean): Boolean =
        resolved(mode, lite) == LITE

    /** Motion is disabled in Lite. */
    fun shouldDisableMotion(mode: Int, lite: Boolean): Boolean =
        resolved(mode, lite) == LITE

    fun isLite(mode: Int, lite: Boolean): Boolean = resolved(mode, lite) == LITE

    fun needsPostNotificationsPermission(sdkInt: Int): Boolean = sdkInt >= 33

    fun needsExactAlarmPermission(sdkInt: Int): Boolean = sdkInt >= 31

    fun canUseNotificationChannel(sdkInt: Int): Boolean = sdkInt >= 26

    fun canUseForegroundServiceType(sdkInt: Int): Boolean = sdkInt >= 29

    fun canUseRenderEffect(sdkInt: Int): Boolean = sdkInt >= 31

    /** Tier clamped to 0..2; low-RAM devices always get tier 0. */
    fun memoryTier(tier: Int, lowRamFlag: Boolean): Int =
        if (lowRamFlag) 0 else tier.coerceIn(0, 2)
}
