package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

/** Remembered version choice per title: quality, language and label, stored
 *  under the title id. Blank parts are read back as null. */
object VariantPref {
    private fun prefs(ctx: Context) = Profiles.sp(ctx, "gallera_variants")

    fun get(ctx: Context, movieUrl: String): Triple<String?, String?, String?> {
        // The default "||" gives three empty parts, so an unknown title reads as all null. "HD|en|"
        // gives (HD, en, null).
        val s = prefs(ctx).getString(movieUrl, "||") ?: "||"
        val p = s.split("|")
        return Triple(
            p.getOrNull(0)?.ifBlank { null },
            p.getOrNull(1)?.ifBlank { null },
            p.getOrNull(2)?.ifBlank { null },
        )
    }

    fun set(ctx: Context, movieUrl: String, quality: String?, lang: String?, label: String?) {
        prefs(ctx).edit().putString(movieUrl, "${quality ?: ""}|${lang ?: ""}|${label ?: ""}").apply()
    }
}
