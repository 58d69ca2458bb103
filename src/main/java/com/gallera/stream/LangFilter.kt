/*
 * Holds the hidden-language set as Compose state, loaded from and saved to preferences obtained
 * through Profiles.sp. Each load, reset or change bumps version. setAndApply also retries
 * reapplying languages to the saved playlist in the background.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Language blacklist, persisted in prefs. An empty selection means "All";
// a selection hides those languages.
object LangFilter {
    private const val PREFS = "gallera_lang"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var job: Job? = null

    var hidden by mutableStateOf<Set<String>>(emptySet()); private set
    var allChosen by mutableStateOf(false); private set
    /**
     * Changes on every load, reset or set, even when the set itself stays the same, so observers
     * can react to each call.
     */
    var version by mutableIntStateOf(0); private set

    fun init(ctx: Context) {
        val p = Profiles.sp(ctx, PREFS)
        hidden = LangTagLogic.decode(p.getString("hidden", ""))
        allChosen = p.getBoolean("all", false)
        version++
    }

    fun reset(ctx: Context) {
        hidden = emptySet(); allChosen = false
        Profiles.sp(ctx, PREFS).edit().putString("hidden", "").putBoolean("all", false).apply()
        version++
    }

    fun set(ctx: Context, hide: Set<String>) {
        // An empty hide set is stored as an explicit All choice, while reset clears that flag to
        // false.
        hidden = hide; allChosen = hide.isEmpty()
        Profiles.sp(ctx, PREFS).edit().putString("hidden", LangTagLogic.encode(hide)).putBoolean("all", allChosen).apply()
        version++
    }

    fun setAndApply(ctx: Context, hide: Set<String>) {
        set(ctx, hide)
        val app = ctx.applicationContext
        // Cancelling the previous job leaves only the latest retry loop running after rapid
        // changes.
        job?.cancel()
        job = scope.launch {
            delay(600)
            // Up to 60 attempts, 500 ms apart, after a 600 ms pause, about 30.6 s plus call time
            // at most. The loop stops early when no playlist URL is saved or reapplyLanguages
            // returns true.
            repeat(60) {
                if (PlaylistStore.savedUrl(app) == null) return@launch
                if (PlaylistStore.reapplyLanguages(app)) return@launch
                delay(500)
            }
        }
    }
}
