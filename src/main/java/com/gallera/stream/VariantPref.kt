package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

/** Remembered version choice per title: URL, label and quality, stored
 *  under the title URL. Blank parts are read back as null. */
object VariantPref {
    private fun prefs(ctx: Context) = Profiles.sp(ctx, "gallera_variants")

    fun get(ctx: Context, movieUrl: String): Triple<String?, String?, String?> {
        // The default "||" gives three empty parts, so an unknown title reads as all null. "u|HD|"
        // gives (u, HD, null).
        val s = prefs(ctx).getString(movieUrl, "||") ?: "||"
        val p = s.split("|")
        return Triple(
            p.getOrNull(0)?.ifBlank { null },
            p.getOrNull(1)?.ifBlank { null },
            p.getOrNull(2)?.ifBlank { null },
        )
    }

    fun set(ctx: Context, movieUrl: String, variantUrl: String?, label: String?, quality: String?) {
        prefs(ctx).edit().putString(movieUrl, "${variantUrl ?: ""}|${label ?: ""}|${quality ?: ""}").apply()
    }
}
