/*
 * Provides colour, contrast and sizing math as plain packed-RGB integers. It covers HSV-to-RGB
 * conversion both ways, WCAG luminance and contrast, accent derivation, hex parsing, and animation
 * and UI-scale values chosen by a mode or size level. The accent builders call `hsv` repeatedly
 * and test each candidate with `contrast` until a 4.5:1 target is met or a bound is reached. The
 * object holds no state, so any function can be called in any order.
 */
package com.gallera.stream

/**
 * Pure theme primitives: palette, contrast, timing and UI-size math used by the
 * theme picker and the UI-size setting. No Compose, no Android types: plain RGB
 * ints. Keep all light/dark/accent derivation here so every surface agrees.
 */
object ThemeMath {

    // ── Palette ──────────────────────────────────────────────────────────────
    const val INK: Int = 0x0B0F19

    // ── Colors: HSV → RGB with WCAG contrast guarantees ──────────────────────
    fun hsv(h: Float, s: Float, v: Float): Int {
        // The double modulo maps negative hues into [0, 360) before splitting them into six 60°
        // sectors. For example, h = -30 becomes 330, then 5.5, which gives sector 5 with f = 0.5.
        val hh = ((h % 360f) + 360f) % 360f / 60f
        val i = hh.toInt()
        val f = hh - i
        val p = (1 - s) * v
        val q = (1 - s * f) * v
        val t = (1 - (1 - f) * s) * v
        val (r, g, b) = when (i) {
            0 -> Triple(v, t, p); 1 -> Triple(q, v, p); 2 -> Triple(p, v, t)
            3 -> Triple(p, q, v); 4 -> Triple(t, p, v); else -> Triple(v, p, q)
        }
        // Rounds to the nearest byte and clamps it, so inputs slightly outside 0..1 still give
        // valid channels.
        fun c(u: Float) = (u * 255f + 0.5f).toInt().coerceIn(0, 255)
        return (c(r) shl 16) or (c(g) shl 8) or c(b)
    }

    /** Relative luminance (WCAG). Works for any ARGB. */
    fun luminance(rgb: Int): Double {
        fun ch(c: Int): Double {
            val s = c / 255.0
            // This is the WCAG sRGB linearisation, which is linear below 0.03928 and a 2.4 power
            // curve above it.
            return if (s <= 0.03928) s / 12.92 else Math.pow((s + 0.055) / 1.055, 2.4)
        }
        // Only the low 24 bits are read, so any alpha byte is ignored.
        val r = ch((rgb shr 16) and 0xFF); val g = ch((rgb shr 8) and 0xFF); val b = ch(rgb and 0xFF)
        return 0.2126 * r + 0.7152 * g + 0.0722 * b
    }

    /** WCAG contrast ratio between two colors, in [1, 21]. */
    fun contrast(a: Int, b: Int): Double {
        val la = luminance(a); val lb = luminance(b)
        val hi = maxOf(la, lb); val lo = minOf(la, lb)
        // The +0.05 offsets bound the ratio. White against black gives 1.05 / 0.05 = 21, and equal
        // colours give 1.
        return (hi + 0.05) / (lo + 0.05)
    }

    /**
     * Given a custom hue, derive an accent that white text reads on (≥4.5:1) and a
     * secondary accent readable (≥4.5:1) against [bg], as far as reachable.
     */
    fun accentFromHue(colorHue: Int, bg: Int = 0x07080C): Pair<Int, Int> {
        val h = colorHue.toFloat()
        var v = 0.92f
        var accent = hsv(h, 0.62f, v)
        // Darkens in steps of 0.02 from 0.92. If the 0.20 floor is reached first, the last
        // candidate is returned even when it is below 4.5:1.
        while (contrast(0xFFFFFF, accent) < 4.5 && v > 0.20f) { v -= 0.02f; accent = hsv(h, 0.62f, v) }
        // The secondary accent uses a hue rotated by 150°.
        val h2 = h + 150f
        var v2 = 0.80f; var s2 = 0.70f
        var a2 = hsv(h2, s2, v2)
        // The secondary is first brightened up to full value. If that is still not enough,
        // saturation is dropped at value 1, moving the colour toward white.
        while (contrast(a2, bg) < 4.5 && v2 < 1.0f) { v2 += 0.02f; if (v2 > 1f) v2 = 1f; a2 = hsv(h2, s2, v2) }
        while (contrast(a2, bg) < 4.5 && s2 > 0f) { s2 -= 0.05f; if (s2 < 0f) s2 = 0f; a2 = hsv(h2, s2, 1f) }
        return accent to a2
    }

    /**
     * Accent WCAG pour une couleur choisie par l'utilisateur (picker). Meme moteur
     * que [accentFromHue] mais garde la teinte de [rgb]. Renvoie (primary, secondary).
     */
    fun accentFromRgb(rgb: Int, bg: Int = 0x07080C): Pair<Int, Int> {
        val hsv = rgbToHsv(rgb)
        val h = hsv[0]; val s = hsv[1]; var v = hsv[2]
        // Very dark picks start from value 0.25 so the darkening loop begins from a visible
        // colour.
        if (v < 0.25f) v = 0.25f
        var accent = hsv(h, s, v)
        while (contrast(0xFFFFFF, accent) < 4.5 && v > 0.05f) { v -= 0.02f; accent = hsv(h, s, v) }
        // Unlike `accentFromHue`, the secondary keeps the picked hue. It starts at value 0.80 or
        // more, with saturation capped at 0.75.
        var v2 = maxOf(hsv[2], 0.80f); var s2 = minOf(s, 0.75f)
        var a2 = hsv(h, s2, v2)
        while (contrast(a2, bg) < 4.5 && v2 < 1f) { v2 += 0.02f; if (v2 > 1f) v2 = 1f; a2 = hsv(h, s2, v2) }
        while (contrast(a2, bg) < 4.5 && s2 > 0f) { s2 -= 0.05f; if (s2 < 0f) s2 = 0f; a2 = hsv(h, s2, 1f) }
        return accent to a2
    }

    /** RGB -> FloatArray(h 0..360, s 0..1, v 0..1). Inverse de [hsv]. */
    fun rgbToHsv(rgb: Int): FloatArray {
        val r = ((rgb shr 16) and 0xFF) / 255f
        val g = ((rgb shr 8) and 0xFF) / 255f
        val b = (rgb and 0xFF) / 255f
        val mx = maxOf(r, g, b); val mn = minOf(r, g, b); val d = mx - mn
        val h = (if (d == 0f) 0f
                else when (mx) {
                    // Kotlin `%` keeps the sign, so this can be negative. The wrap that follows
                    // fixes it: r=1, g=0, b=0.5 gives -30, which becomes 330.
                    r -> ((g - b) / d % 6f) * 60f
                    g -> ((b - r) / d + 2f) * 60f
                    else -> ((r - g) / d + 4f) * 60f
                }).let { (it + 360f) % 360f }
        // Black and greys give saturation 0, and hue is already 0 when all channels are equal.
        val s = if (mx == 0f) 0f else d / mx
        return floatArrayOf(h, s, mx)
    }

    /** `#RRGGBB` for the RGB part of [rgb]. */
    fun hexOf(rgb: Int): String = "#" + "%06X".format(rgb and 0xFFFFFF)

    // ── Text on accent ──────────────────────────────────────────────────────
    /** Whichever of white/INK pairs best with [c] (≥4; white preferred). */
    fun onAccent(c: Int): Int = if (contrast(0xFFFFFF, c) >= 4.0) 0xFFFFFF
        else if (contrast(INK, c) > contrast(0xFFFFFF, c)) INK else 0xFFFFFF

    // ── Parsing ─────────────────────────────────────────────────────────────
    /** `#RRGGBB` or `#RGB` → RGB int, null if invalid. */
    fun parseHex(hex: String): Int? {
        var s = hex.trim().removePrefix("#")
        // Three-digit form is expanded by doubling each digit, so `F0A` becomes `FF00AA`.
        if (s.length == 3) s = s.map { "$it$it" }.joinToString("")
        if (s.length != 6) return null
        // Returns null when any character is not a hex digit.
        return s.toIntOrNull(16)
    }

    // -- Animations d'écran et de focus ------------------------------------------
    // 0 = instantané, sinon une animation courte.
    fun screenEnterMs(mode: Int): Int = when (mode) { 0 -> 0; 1 -> 110; else -> 160 }
    fun focusScale(base: Float, mode: Int): Float = when (mode) {
        0 -> 1f
        // Mode 1 keeps 40% of the enlargement, so base 1.10 becomes 1.04.
        1 -> 1f + (base - 1f) * 0.40f
        else -> base
    }
    fun pivotScrollMs(mode: Int): Int = when (mode) { 0 -> 1; else -> 260 }

    // -- Scroll piloté (LazyColumn/Row) ------------------------------------------
    // Piloté par le réglage « fastCustom » : true → 120 ms, false (défaut) → 200 ms.
    const val SCROLL_MS: Int = 200

    fun scrollMs(fastCustom: Boolean): Int = if (fastCustom) 120 else 200

    /**
     * Echelle d'interface. [level]: 1=S(0.85), 2=M(1.0), 3=L(1.15), 4=XL(1.30),
     * sinon Auto d'après [widthDp] et [heightDp].
     */
    fun uiFactor(level: Int, widthDp: Int, heightDp: Int = 100_000): Float = when (level) {
        // Fixed levels ignore the screen dimensions.
        1 -> 0.85f; 2 -> 1.0f; 3 -> 1.15f; 4 -> 1.30f
        else -> {
            // Auto : au-delà de 1000 dp de large, agrandit (largeur/960, borné 1.0..2.0) ;
            // sinon réduit selon les DEUX axes sous la référence 960×540, borné 0.72..1.0.
            // Ex. 640×360 → 0.667, borné 0.72.
            if (widthDp > 1000) (widthDp / 960f).coerceIn(1.0f, 2.0f)
            else minOf(widthDp / 960f, heightDp / 540f, 1.0f).coerceIn(0.72f, 1.0f)
        }
    }
}
