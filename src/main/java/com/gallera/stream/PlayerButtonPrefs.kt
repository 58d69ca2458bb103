/*
 * Holds the chosen player buttons as Compose state and saves them in per-profile prefs as one
 * comma-joined string under "live". init loads that string once, and set and reset call init
 * before they write.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Live holder backed by per-profile prefs. */
object PlayerButtonPrefs {
    /**
     * The setter is private, so only init, set and reset change it. Composables that read it
     * recompose when it changes.
     */
    var live by mutableStateOf(PlayerButtonsLogic.DEFAULT); private set
    /**
     * Once true, later init calls skip reading prefs, even with another Context.
     */
    private var inited = false
    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_playerbtns")

    fun init(c: Context) {
        if (inited) return
        inited = true
        // A missing value decodes to DEFAULT. Unknown keys are dropped and duplicates removed.
        live = PlayerButtonsLogic.decode(prefs(c).getString("live", null))
    }

    fun set(c: Context, v: List<String>) {
        init(c)
        // live keeps v exactly as given, while encode filters what is stored. For example,
        // ["rec","x","rec"] stays in live but is saved as "rec".
        live = v
        prefs(c).edit().putString("live", PlayerButtonsLogic.encode(v)).apply()
    }

    fun reset(c: Context) {
        init(c)
        live = PlayerButtonsLogic.DEFAULT
        // With the key removed, the next decode falls back to DEFAULT.
        prefs(c).edit().remove("live").apply()
    }

    /** Human label for a key. */
    fun label(key: String): String = when (key) {
        "backlive" -> "Back to live"
        "rec" -> "Record"
        "fromstart" -> "From the beginning"
        "archive" -> "Archive: missed programs"
        "fav" -> "Favorites"
        "tracks" -> "Audio & subtitles"
        "quality" -> "Quality"
        "score" -> "Score overlay"
        "aspect" -> "Aspect ratio"
        "second" -> "Extra picture"
        "external" -> "Open externally"
        else -> key
    }
}
