package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

/** Profil-gescopter Speicher (Film/Serie → zuletzt gewählte Sprache) */
internal object TrackMemory {
    private fun sp(ctx: Context) = Profiles.sp(ctx, "gallera_tracks")
    private const val MAX = 300  // harter Deckel, damit der Speicher nicht ewig wächst

    /** Liefert Paar(audioLang, subLang) — subLang null = zuletzt AUS.
     *  Das Präfix „Zeitstempel#" wird dabei übersprungen. */
    fun get(ctx: Context, key: String): Pair<String?, String?>? {
        val v = sp(ctx).getString(key, null) ?: return null
        // The fallback v also accepts values stored without a timestamp prefix.
        return TrackLogic.decode(v.substringAfter('#', v))
    }

    fun set(ctx: Context, key: String, lang: String?, sub: String?) {
        val p = sp(ctx)
        val e = p.edit().putString(key, "${System.currentTimeMillis()}#${TrackLogic.encode(lang, sub)}")
        // über MAX Einträgen gehen die ältesten; den gerade geschriebenen Schlüssel nicht wieder entfernen
        val all = p.all
        // Entries without a parsable timestamp sort as 0 and go first; removals share the editor
        // with the new write, so one apply commits both.
        if (all.size > MAX) {
            all.entries
                .sortedBy { (it.value as? String)?.substringBefore('#')?.toLongOrNull() ?: 0L }
                .take(all.size - MAX).forEach { if (it.key != key) e.remove(it.key) }
        }
        e.apply()
    }
}
