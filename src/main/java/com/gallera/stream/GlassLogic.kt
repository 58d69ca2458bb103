package com.gallera.stream

/**
 * Glass effect strength levels and the alpha, blur and glow values derived from them.
 *
 * Levels: 0 = Off, 1 = Light, 2 = Medium, 3 = Strong. Out-of-range levels are clamped.
 */
object GlassLogic {
    /**
     * Levels are ordered so clamp can coerce between OFF and STRONG; the per-level tables below
     * rely on that order.
     */
    const val OFF = 0
    const val LIGHT = 1
    const val MEDIUM = 2
    const val STRONG = 3

    /**
     * Indexed by clamped level, so it must keep one name per constant in the same order.
     */
    val NAMES = listOf("Off", "Light", "Medium", "Strong")

    /**
     * Out-of-range levels go to the nearest end, e.g. -1 gives OFF and 7 gives STRONG.
     */
    fun clamp(level: Int): Int = level.coerceIn(OFF, STRONG)
    fun defaultLevel(): Int = OFF
    fun isOn(level: Int): Boolean = clamp(level) != OFF
    /** Glass is allowed only when it is on and neither fullscreen playback nor the VLC bootstrap is showing. */
    fun allowed(
        level: Int,
        playerIsFullscreen: Boolean,
        vlcBootstrapVisible: Boolean = false,
    ): Boolean =
        isOn(level) && !playerIsFullscreen && !vlcBootstrapVisible

    /** Ambient white panel edge alpha; Off = no stroke. */
    fun borderAlpha(level: Int): Float = when (clamp(level)) {
        1 -> 0.22f
        2 -> 0.34f
        3 -> 0.46f
        else -> 0f
    }

    /** Top-edge light wash alpha — glass reads "lifted" (Off = flat). */
    fun highlightAlpha(level: Int): Float = when (clamp(level)) {
        1 -> 0.20f
        2 -> 0.32f
        3 -> 0.44f
        else -> 0f
    }

    /** Base surface alpha; opaque when Off and lower as [level] rises. */
    fun surfaceAlpha(level: Int): Float = when (clamp(level)) {
        // Unlike the border and highlight, Off gives a fully opaque surface rather than zero.
        0 -> 1.0f
        1 -> 0.58f
        2 -> 0.40f
        else -> 0.26f
    }

    /** Near-black scrim alpha laid behind text; none when Off, stronger as [level] rises. */
    fun scrimAlpha(level: Int): Float = when (clamp(level)) {
        0 -> 0f
        1 -> 0.50f
        2 -> 0.62f
        else -> 0.74f
    }

    /** WCAG contrast (1.0–21.0) of `Color.White` text over [bgArgb] darkened by the scrim of [level]. */
    fun whiteTextContrast(level: Int, bgArgb: Int): Float {
        // The scrim is black at alpha a, so compositing it scales each channel by 1 - a.
        val a = scrimAlpha(level)
        val k = 1f - a
        // Standard sRGB linearisation used for WCAG relative luminance, applied to the already
        // darkened channel.
        fun lin(c: Float): Float = if (c <= 0.03928f) c / 12.92f else Math.pow(((c + 0.055) / 1.055), 2.4).toFloat()
        val r = lin(((bgArgb shr 16) and 0xff) / 255f * k)
        val g = lin(((bgArgb shr 8) and 0xff) / 255f * k)
        val b = lin((bgArgb and 0xff) / 255f * k)
        val y = 0.2126f * r + 0.7152f * g + 0.0722f * b
        val t = 0.05f
        // White has luminance 1, so this is (1 + 0.05) / (y + 0.05). A black background gives 21.
        // White at Light (k = 0.5) gives y ≈ 0.214 and about 3.98, which is below 4.5.
        return 1.05f / (y + t)
    }

    /**
     * True when white text over [bgArgb] reaches a 4.5:1 contrast. Always true when glass is Off.
     */
    fun textReadable(level: Int, bgArgb: Int): Boolean =
        if (!isOn(level)) true else whiteTextContrast(level, bgArgb) >= 4.5f

    /** Backdrop blur radius in dp for RenderEffect paths; 0 = no blur. */
    fun blurRadiusDp(
        level: Int,
        sdk: Int,
        playerIsFullscreen: Boolean,
        vlcBootstrapVisible: Boolean,
    ): Float {
        // Any of these conditions forces 0, so callers need no separate checks.
        if (!isOn(level) || vlcBootstrapVisible || playerIsFullscreen ||
            !DeviceCompatLogic.canUseRenderEffect(sdk)
        ) {
            return 0f
        }
        return when (clamp(level)) {
            1 -> 8f
            2 -> 14f
            3 -> 20f
            else -> 0f
        }
    }

    /**
     * Derived from blurRadiusDp, so the two can never disagree.
     */
    fun usesBlur(
        level: Int,
        sdk: Int,
        playerIsFullscreen: Boolean,
        vlcBootstrapVisible: Boolean,
    ): Boolean = blurRadiusDp(level, sdk, playerIsFullscreen, vlcBootstrapVisible) > 0f

    /** Focus ring glow radius in dp; 0 = flat ring only. */
    fun focusGlowDp(
        level: Int,
        playerIsFullscreen: Boolean,
        reducedMotion: Boolean = false,
        vlcBootstrapVisible: Boolean = false,
    ): Float {
        // Unlike blurRadiusDp, reduced motion also removes the glow.
        if (!isOn(level) || playerIsFullscreen || reducedMotion || vlcBootstrapVisible) return 0f
        return when (clamp(level)) {
            1 -> 14f
            2 -> 18f
            3 -> 22f
            else -> 0f
        }
    }

    /** Focus alpha; 1 when Off and lower as [level] rises. */
    fun focusAlpha(level: Int): Float = when (clamp(level)) {
        1 -> 0.86f
        2 -> 0.80f
        3 -> 0.74f
        else -> 1.0f
    }
}
