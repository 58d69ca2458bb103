package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The sports-category options the user can turn on/off. Persisted in a small namespaced
 * prefs file. Reactive so the UI recomposes when the user changes something.
 */
object SportHubPrefs {

    /**
     * After the first init, later calls return at once and the in-memory state becomes the source
     * of truth.
     */
    private var inited = false

    /** Sport-tab positions hidden by the user. */
    val hiddenTabs = mutableStateListOf<Int>()

    /** Whether to jump to a game on an alert (default ON). */
    var jumpOnAlert by mutableStateOf(true); private set

    /** Tab position opened on by default (0 = first tab; clamped to a valid position). */
    var startTab by mutableStateOf(0); private set

    /** Always false; no longer a user option. */
    val showWithoutChannels: Boolean
        get() = false

    fun hidden(): Set<Int> = hiddenTabs.toSet()

    // Whether each hub tab is shown, by its position (Overview 0, Live 1, Schedule 2, Leagues 3,
    // Teams 4, Favorites 5, Channels 6, Catch-up 7); hiding every tab shows them all again.
    private fun shown(pos: Int): Boolean = pos in SportHubLogic.visible(hidden())
    val overview: Boolean get() = shown(0)
    val scoresTab: Boolean get() = shown(1)
    val fixturesTab: Boolean get() = shown(2)
    val leaguesTab: Boolean get() = shown(3)
    val teamsTab: Boolean get() = shown(4)
    val favorites: Boolean get() = shown(5)
    val watchTab: Boolean get() = shown(6)
    val catchupTab: Boolean get() = shown(7)

    private fun prefs(ctx: Context) =
        Profiles.sp(ctx, "gallera_sportset")

    fun init(ctx: Context) {
        if (inited) return
        inited = true
        val p = prefs(ctx)
        jumpOnAlert = p.getBoolean("jump", true)
        // Clamped on load as well as on save, so a stored 12 becomes 7.
        startTab = p.getInt("start", 0).coerceIn(0, SportHubLogic.TAB_COUNT - 1)
        hiddenTabs.clear()
        hiddenTabs.addAll(SportHubLogic.decode(p.getString("hidden", "")))
        // Drop the legacy "show_no_ch" key so it no longer lingers in storage.
        if (p.contains("show_no_ch")) p.edit().remove("show_no_ch").apply()
    }

    fun setJump(ctx: Context, v: Boolean) { init(ctx); jumpOnAlert = v; prefs(ctx).edit().putBoolean("jump", v).apply() }
    /**
     * The clamped value is both held and stored, so the stored "start" is always in range.
     */
    fun setStart(ctx: Context, pos: Int) { init(ctx); startTab = pos.coerceIn(0, SportHubLogic.TAB_COUNT - 1); prefs(ctx).edit().putInt("start", startTab).apply() }

    /** Show/hide a sport tab. */
    fun toggleTab(ctx: Context, pos: Int) {
        // Loads the stored set first; otherwise toggling on an empty list would overwrite every
        // stored hidden tab.
        init(ctx)
        if (pos in hiddenTabs) hiddenTabs.remove(pos) else hiddenTabs.add(pos)
        // Rewrites the whole set each time in encode's sorted form.
        prefs(ctx).edit().putString("hidden", SportHubLogic.encode(hiddenTabs.toSet())).apply()
    }
}
