/*
 * Holds the app-wide performance tier as Compose state, so any composable that reads it recomposes
 * when it changes. Until init runs, mode is 0 and detectedLite is false. init detects a weak
 * device from the SDK level, total memory, the low-RAM flag and the model and device names, then
 * loads the stored mode. active and isLite combine the chosen mode with the detected flag through
 * DeviceCompatLogic. set stores a new mode and swaps the shared Coil image loader.
 */
package com.gallera.stream

import android.app.ActivityManager
import android.content.Context
import android.os.Build

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import coil.Coil

/**
 * App-weite Leistungsstufe. Der gewählte Modus wird in den
 * Einstellungen gespeichert; ob das Gerät als schwach gilt, wird beim
 * Start erkannt.
 */
object PlayerTier {
    private const val PREFS = "gallera_general"
    private const val KEY = "player_tier"

    var mode by mutableIntStateOf(0)
        private set
    var detectedLite by mutableStateOf(false)
        private set

    val active: Int get() = DeviceCompatLogic.resolved(mode, detectedLite)

    fun isLite(): Boolean = DeviceCompatLogic.isLite(mode, detectedLite)

    fun init(context: Context) {
        val app = context.applicationContext
        // If the service is missing, the safe cast gives null and the low-RAM flag counts as
        // false.
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        detectedLite = DeviceCompatLogic.detectLite(
            Build.VERSION.SDK_INT, Mem.totalMb(app),
            am?.isLowRamDevice == true, Build.MODEL ?: "", Build.DEVICE ?: "")
        // A stored value is passed through clampMode before use, just as in set.
        mode = DeviceCompatLogic.clampMode(
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 0))
    }

    fun set(context: Context, value: Int) {
        val v = DeviceCompatLogic.clampMode(value)
        // Setting the same value again returns early, with no preference write and no loader
        // rebuild.
        if (v == mode) return
        mode = v
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putInt(KEY, v).apply()
        // Geteilten Bild-Loader neu bauen und den Speicher-Cache des
        // bisherigen Loaders leeren.
        val app = context.applicationContext
        // The old loader is fetched before the new one is installed, so that its memory cache can
        // be cleared afterwards. Any failure here is swallowed, and the new mode and the stored
        // preference stay in place.
        runCatching {
            val old = Coil.imageLoader(app)
            Coil.setImageLoader(DevicePerf.imageLoader(app))
            old.memoryCache?.clear()
        }
    }
}
