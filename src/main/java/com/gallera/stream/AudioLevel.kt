package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/* The Audio panel's tuning: four persisted ints (a mode preset, boost, compression level, speech recovery) plus the derived
   AudioLevelLogic.Params the player reads via the @Volatile `current`. Backed by an `gallera_audio` SharedPrefs file. */
object AudioLevel {
    var mode by mutableIntStateOf(0); private set      // preset mode
    var boost by mutableIntStateOf(3); private set     // extra push lifting quiet fragments
    var level by mutableIntStateOf(2); private set     // compression squeeze
    var speech by mutableIntStateOf(1); private set    // speech-recovery blend
    /**
     * Volatile because the player reads it from another thread. It holds params(0) until init
     * runs.
     */
    @Volatile var current: AudioLevelLogic.Params = AudioLevelLogic.params(0); private set
    private const val PREFS = "gallera_audio"

    private fun save(context: Context) {
        // Derived params are refreshed before persisting, so the player sees a change at once.
        update()
        Profiles.sp(context, PREFS).edit()
            .putInt("mode", mode).putInt("boost", boost).putInt("level", level).putInt("speech", speech).apply()
    }

    private fun update() { current = AudioLevelLogic.params(mode, boost, level, speech) }

    fun init(context: Context) {
        DictAudioKt.loadAudioLevelTexts()
        val sp = Profiles.sp(context, PREFS)
        // Stored values are clamped, so out-of-range prefs load as valid values.
        mode = AudioLevelLogic.clampMode(sp.getInt("mode", 0))
        boost = AudioLevelLogic.clampBoost(sp.getInt("boost", 3))
        level = AudioLevelLogic.clampLevel(sp.getInt("level", 2))
        speech = AudioLevelLogic.clampSpeech(sp.getInt("speech", 1))
        update()
    }

    /** Stores the clamped preset mode. */
    fun setMode(context: Context, value: Int) {
        // Only the mode changes. The boost, level and speech sliders keep their values.
        mode = AudioLevelLogic.clampMode(value)
        save(context)
    }

    /** Stores the clamped slider values; omitted ones keep their current value. */
    fun setCustom(context: Context, newBoost: Int = boost, newLevel: Int = level, newSpeech: Int = speech) {
        boost = AudioLevelLogic.clampBoost(newBoost)
        level = AudioLevelLogic.clampLevel(newLevel)
        speech = AudioLevelLogic.clampSpeech(newSpeech)
        save(context)
    }

    /** Back to the defaults (mode 0, boost 3, level 2, speech 1). */
    fun reset(context: Context) {
        // These match the fallbacks used in init.
        mode = 0; boost = 3; level = 2; speech = 1
        save(context)
    }
}
