package com.gallera.stream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

internal object Tok {
    val TextHi   = Color(0xFFF4F6FB)
    val TextMid  = Color(0xFFD3D7E2)
    val TextLow  = Color(0xFFA0A6B8)
    /**
     * Getters, not stored values: they are recomputed on every read, so they follow the current
     * Look.bg instead of keeping the colour seen at first access.
     */
    val glass       get() = Look.bg.copy(alpha = 0.80f)
    val glassStrong get() = Look.bg.copy(alpha = 0.94f)
    val Line     = Color(0x26FFFFFF)
    val Lift     = Color(0xE6000000)
    // The lower-case names the screens read.
    @get:JvmName("gettextHiOf") val textHi get() = TextHi
    @get:JvmName("gettextMidOf") val textMid get() = TextMid
    @get:JvmName("gettextLowOf") val textLow get() = TextLow
    @get:JvmName("getlineOf") val line get() = Line
    @get:JvmName("getliftOf") val lift get() = Lift
    val accent get() = Look.accent2
    val bg get() = Look.bg
    val live get() = PT.live

    // Surface lightly tinted towards white.
    val card         get() = lerp(Look.surf, Color.White, 0.03f)
    // Focus fill is derived from the solid surface; it only becomes translucent
    // (alpha from GlassLogic.focusAlpha) when glass effects are in use.
    val cardFocus    get() = run {
        val base = lerp(Look.solidSurf2, Color.White, 0.08f)
        when {
            PlayerSafetyLogic.usesGlassEffects(Look.glassEffective, Look.glassLockedForPlayback) ->
                base.copy(alpha = GlassLogic.focusAlpha(Look.glassEffective))
            else -> base
        }
    }
}
