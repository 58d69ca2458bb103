package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * App-wide theme state: the accent, background, motion, UI scale and glass choices the user made.
 * Held as snapshot state so every reader recomposes when a choice changes.
 */
object Look {
    /**
     * These are 24-bit RGB values with a zero alpha byte; opaqueColor adds full alpha when they
     * become colours.
     */
    const val BRAND_NAVY = 0x00070709
    const val BRAND_GREEN = 0x00FF2A2A
    const val BRAND_GREEN_HI = 0x00FF6B6B

    /** The shipped defaults; [reset] returns to exactly these. */
    const val DEFAULT_ACCENT = 0   // Wicked Vortex
    const val DEFAULT_BG = 0       // Wicked
    const val DEFAULT_SCALE = 1

    /** A ready-made (accent, background) pair: [accent] indexes [ACCENTS], [bg] indexes [BGS]. */
    class ReadyDesign(val name: String, val accent: Int, val bg: Int)

    /** Named fill + highlight pairs the user can switch to in Settings. */
    val ACCENTS = listOf(
        AccentPreset("Wicked Vortex", 0x00FF2A2A, 0x00FF6B6B),
        AccentPreset("Violet & Turquoise", 0x007C5CFF, 0x0000D4C8),
        AccentPreset("Ocean", 0x002F6FE0, 0x005CD6FF),
        AccentPreset("Emerald", 0x000A7F58, 0x004ADE80),
        AccentPreset("Sunset", 0x00D93F46, 0x00FFB454),
        AccentPreset("Rosé", 0x00C72F8F, 0x00FF9ED2),
        AccentPreset("Gold", 0x009A6414, 0x00FFD166),
        AccentPreset("Orange", 0x00C2410C, 0x00FFA64D),
        AccentPreset("Ice blue", 0x000E7490, 0x0067E8F9),
        AccentPreset("Lime", 0x004D7C0F, 0x00BEF264),
        AccentPreset("Purple", 0x007E22CE, 0x00E879F9),
        AccentPreset("Slate", 0x00475569, 0x00E2E8F0),
    )

    /** A quick-pick palette for the custom colour. */
    val SWATCHES = listOf(
        0x00E53935, 0x00F4511E, 0x00FB8C00, 0x00FFB300, 0x00FDD835,
        0x009CCC65, 0x004ADE80, 0x0000C98D, 0x0000BFA5, 0x0026C6DA,
        0x0029B6F6, 0x003D7BFF, 0x005C6BFF, 0x008E5CFF, 0x00B44CF0,
        0x00E040C0, 0x00FF4F8B, 0x00FF6F61, 0x00CFD8DC, 0x0078909C,
    )

    /** Background shells: base colour plus the two panel surfaces drawn on it. */
    val BGS = listOf(
        /* 0 */ BgPreset("Wicked", 0x00070709, 0x0016161C, 0x001F1F28),
        /* 1 */ BgPreset("Midnight", 0x0007080C, 0x0012141C, 0x001B1E2A),
        /* 2 */ BgPreset("OLED black", 0x00000000, 0x000B0C10, 0x0015171E),
        /* 3 */ BgPreset("Graphite", 0x00121316, 0x001C1E24, 0x00272A32),
        /* 4 */ BgPreset("Deep blue", 0x00070B14, 0x00101828, 0x001A2540),
        /* 5 */ BgPreset("Vampire", 0x00282A36, 0x00343746, 0x0044475A),
        /* 6 */ BgPreset("Freezer", 0x002E3440, 0x003B4252, 0x004C566A),
        /* 7 */ BgPreset("Deep sea", 0x0006161F, 0x000D2530, 0x00143546),
        /* 8 */ BgPreset("Forest floor", 0x000C1510, 0x0016241B, 0x00203428),
        /* 9 */ BgPreset("Embers", 0x001A110C, 0x002A1B13, 0x003A2619),
    )

    /**
     * Each design stores positions in ACCENTS and BGS, so reordering either list changes every
     * design that points past the moved entry.
     */
    val DESIGNS = listOf(
        /* 0 */ ReadyDesign("Night owl", accent = 0, bg = 0),
        /* 1 */ ReadyDesign("Vampire", accent = 10, bg = 5),
        /* 2 */ ReadyDesign("Polar bear", accent = 8, bg = 6),
        /* 3 */ ReadyDesign("Deep sea", accent = 2, bg = 7),
        /* 4 */ ReadyDesign("Woodland", accent = 3, bg = 8),
        /* 5 */ ReadyDesign("Midnight snack", accent = 6, bg = 2),
        /* 6 */ ReadyDesign("Sunburn", accent = 4, bg = 9),
    )

    /**
     * motionChoice and uiScale hold positions in these lists, so reordering an entry changes what
     * a current choice means.
     */
    val MOTION = listOf("Off", "Subtle", "Normal")
    val SCALES: List<String> = listOf("Automatic", "85 %", "100 %", "115 %", "130 %")

    /** The index one past the presets, selecting the custom colour. */
    val CUSTOM: Int get() = ACCENTS.size

    // An index into ACCENTS; any index outside it selects the custom colour.
    var accentIdx by mutableIntStateOf(DEFAULT_ACCENT)

    /** The custom fill colour. */
    var custom by mutableIntStateOf(BRAND_GREEN)

    /** The custom highlight colour; negative means it is derived from [custom]. */
    var custom2 by mutableIntStateOf(-1)

    // An index into BGS.
    var bgIdx by mutableIntStateOf(DEFAULT_BG)

    /** Index into [MOTION]. */
    var motionChoice by mutableIntStateOf(2)

    /** Index into [SCALES]. */
    var uiScale by mutableIntStateOf(DEFAULT_SCALE)

    /** Frosted-glass level; 0 is off. */
    var glass by mutableIntStateOf(0)

    /** Set while playback runs; forces the glass off. */
    var glassLockedForPlayback by mutableStateOf(false)

    /**
     * Each read resolves from the current state, so a composable reading it recomposes on any
     * theme change. For example, fill 0x00FF2A2A becomes the colour 0xFFFF2A2A.
     */
    val accent1: Color get() = opaqueColor(fillRgb())
    val accent2: Color get() = opaqueColor(highRgb())
    val onAccent: Color get() = opaqueColor(ThemeMath.onAccent(fillRgb()))
    /**
     * Clamping keeps an out-of-range bgIdx from throwing, so 12 falls back to entry 9 and -1 to
     * entry 0.
     */
    val bg: Color get() = opaqueColor(BGS[bgIdx.coerceIn(0, BGS.lastIndex)].bg)
    val surf: Color get() {
        // Translucent only when glass is allowed at the effective level.
        val g = glassEffective
        return if (!GlassLogic.allowed(g, false)) solidSurf else solidSurf.copy(alpha = GlassLogic.surfaceAlpha(g))
    }
    val surf2: Color get() {
        val g = glassEffective
        return if (!GlassLogic.allowed(g, false)) solidSurf2 else solidSurf2.copy(alpha = GlassLogic.surfaceAlpha(g))
    }

    /** The glass level actually used: 0 while playback holds the lock or on the lite tier. */
    val glassEffective: Int
        get() = if (!glassLockedForPlayback && !PlayerTier.isLite()) glass else 0

    /** The motion level actually used: 0 when visuals are reduced or on the lite tier. */
    val motion: Int get() = if (!DevicePerf.reduceVisuals && !PlayerTier.isLite()) motionChoice else 0

    /** The surface at full alpha. */
    val solidSurf: Color get() = opaqueColor(BGS[bgIdx.coerceIn(0, BGS.lastIndex)].surf)
    /** The second surface at full alpha. */
    val solidSurf2: Color get() = opaqueColor(BGS[bgIdx.coerceIn(0, BGS.lastIndex)].surf2)

    /**
     * Any index outside ACCENTS, CUSTOM or a negative one, yields the custom fill.
     */
    fun fillRgb(): Int {
        val i = accentIdx
        return if (i in ACCENTS.indices) ACCENTS[i].fill else custom
    }

    /**
     * The order matters here: a preset's own highlight wins even when custom2 holds an explicit
     * value.
     */
    fun highRgb(): Int {
        val i = accentIdx
        return when {
            i in ACCENTS.indices -> ACCENTS[i].highlight      // a preset's own highlight
            custom2 >= 0 -> custom2                           // an explicit custom highlight
            else -> autoHighRgb()                             // derived from the custom fill
        }
    }

    /** The highlight derived from the custom fill against the current background. */
    fun autoHighRgb(): Int = ThemeMath.accentFromRgb(custom, bgRgb()).second

    /**
     * Resolves an (accent, custom fill, custom highlight, background) choice to a full [LookPalette],
     * the same way the live accessors do, but from the arguments instead of the current state.
     * Writes no state.
     */
    fun palette(
        accentIndex: Int = accentIdx,
        customRgb: Int = custom,
        customHighRgb: Int = custom2,
        bgIndex: Int = bgIdx,
    ): LookPalette {
        // This must resolve exactly as fillRgb, highRgb and bg do, or previews will differ from
        // the live theme.
        val bgP = BGS[bgIndex.coerceIn(0, BGS.lastIndex)]
        val fillRgb = when {
            accentIndex in ACCENTS.indices -> ACCENTS[accentIndex].fill
            else -> customRgb
        }
        val high = when {
            accentIndex in ACCENTS.indices -> ACCENTS[accentIndex].highlight
            customHighRgb >= 0 -> customHighRgb
            else -> ThemeMath.accentFromRgb(customRgb, bgP.bg).second
        }
        return LookPalette(
            bg = opaqueColor(bgP.bg),
            surf = opaqueColor(bgP.surf),
            surf2 = opaqueColor(bgP.surf2),
            fill = opaqueColor(fillRgb),
            high = opaqueColor(high),
            onFill = opaqueColor(ThemeMath.onAccent(fillRgb)),
        )
    }

    private fun bgRgb(): Int = BGS[bgIdx.coerceIn(0, BGS.lastIndex)].bg

    /** An opaque color from an RGB int. */
    private fun opaqueColor(rgb: Int): Color = Color(0xFF000000.toInt() or rgb)

    /** Back to the shipped defaults. */
    fun reset() {
        accentIdx = DEFAULT_ACCENT
        custom = BRAND_GREEN
        // Setting this to -1 makes the highlight derive from the custom fill again.
        custom2 = -1
        bgIdx = DEFAULT_BG
        // These values must match the initialisers above, so a reset equals a fresh start.
        // glassLockedForPlayback is not touched here.
        motionChoice = 2
        uiScale = DEFAULT_SCALE
        glass = 0
    }
}
