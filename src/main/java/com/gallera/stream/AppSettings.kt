package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

// Sort orders of the browse grid; AppSettings.browseSort is an index into it.
val SORTS = listOf(
    "Recently added", "Popularity", "Rating: best first", "Rating: lowest first",
    "Year: newest first", "Year: oldest first", "A–Z", "Z–A", "Playlist"
)

/**
 * All persisted app settings. In-memory reads, SharedPreferences writes.
 */
object AppSettings {

    /**
     * Every read and write in this object goes through this one preferences file, so resetAll and
     * resetKeys only affect what is stored here.
     */
    private fun prefs(ctx: Context) = Profiles.sp(ctx, "gallera_settings")

    var galleraFilter by mutableStateOf(false)

    /** Merge split seasons of a TV series back into one season-numbered grid. Off by default. */
    var mergeSeasons by mutableStateOf(false)

    /** Poster grid columns × rows. */
    var gridCols by mutableIntStateOf(4)
    var gridRows by mutableIntStateOf(3)
    /** Poster card width (dp) for the content grid. */
    var cardW by mutableIntStateOf(150)
    /** Name of the pager animation picked on the view page's start-page tab ("Plain" … "Bounce"). */
    var pagerAnimation by mutableStateOf("Plain")
    /** Default browsing sort: index into SORTS, or -1 = provider order. */
    var browseSort by mutableIntStateOf(-1)
    /** Subtitle style indices into SubStyle.* */
    var subSize by mutableIntStateOf(1)
    var subColor by mutableIntStateOf(0)
    var subBg by mutableIntStateOf(1)
    var subEdge by mutableIntStateOf(2)

    /** Track preferences. audioLang is the primary, audioLang2 the fallback. */
    var audioLang by mutableStateOf("")
    var audioLang2 by mutableStateOf("")
    var subLang by mutableStateOf("")   // primary subtitle ("" = app language)
    var subMode by mutableIntStateOf(0)
    var ccPref by mutableStateOf(false)
    /** Personal opt-in for live captions. */
    var liveCaptionsOn by mutableStateOf(false)

    /** Player toggles. */
    var skipIntro by mutableStateOf(true)
    var showInfo by mutableStateOf(true)
    /** Use the device keyboard for typing instead of the on-screen one. */
    var systemKeyboard by mutableStateOf(false)
    /** Seek step in seconds. */
    var seekStep by mutableIntStateOf(10)

    /** Auto-play next episode when one ends. */
    var autoNext by mutableStateOf(true)
    /** Hide player UI after N seconds (3–15). */
    var hideSec by mutableIntStateOf(4)
    /** Show estimated wall-clock end time alongside the remaining time. */
    var showEndTime by mutableStateOf(true)
    /** Time-zone mode for tz-aware features (0 or 1). */
    var tzMode by mutableIntStateOf(0)
    var autoSkipIntro by mutableStateOf(false)
    /** Auto-advance from the outro (credits) to the next episode. */
    var autoSkipOutro by mutableStateOf(false)
    /** Overlay clock. */
    var clockOn by mutableStateOf(false)
    /** Match the stream's frame rate automatically. */
    var autoFps by mutableStateOf(true)
    /** Semi-transparent panel behind the clock for readability. */
    var clockBg by mutableStateOf(true)

    /** Buffer mode (0–3) and the level learned from stalls. */
    var bufferMode by mutableIntStateOf(0)
    var bufferLearned by mutableIntStateOf(0)
    /** Consecutive clean playbacks since the last stall. */
    private var bufferClean = 0
    var clockBgOpacity by mutableIntStateOf(40)   // percent
    var clockPos by mutableIntStateOf(0)
    var clockOpacity by mutableIntStateOf(70)  // percent α
    var clockSize by mutableIntStateOf(1)

    /** Player menu customisation. */
    val menuOrder = SnapshotStateList<Int>().apply { addAll(MenuLogic.DEFAULT_ORDER) }
    /**
     * The default hidden set "4,6" is repeated in init and setMenuDefault; all three must stay in
     * step.
     */
    val menuHidden = SnapshotStateList<Int>().apply { addAll(MenuLogic.parseHidden("4,6")) }
    /** Searched-titles history (newest first). */
    val searchHistory = SnapshotStateList<String>()

    fun init(ctx: Context) {
        val p = prefs(ctx)
        galleraFilter = p.getBoolean("gallera_filter", false)
        mergeSeasons = p.getBoolean("merge_seasons", false)
        // With no stored value init yields 6 columns, so the initializer's 4 only holds until init
        // runs.
        gridCols = p.getInt("grid_cols", 6).coerceIn(3, 10)
        gridRows = p.getInt("grid_rows", 3).coerceIn(2, 8)
        cardW = p.getInt("card_w", 150).coerceIn(110, 220)
        pagerAnimation = p.getString("pager_anim", "Plain") ?: "Plain"
        browseSort = p.getInt("browse_sort", -1).coerceIn(-1, SORTS.lastIndex)
        subSize = p.getInt("sub_size", 1).coerceIn(0, SubStyle.SIZES.lastIndex)
        subColor = p.getInt("sub_color", 0).coerceIn(0, SubStyle.COLORS.lastIndex)
        subBg = p.getInt("sub_bg", 1).coerceIn(0, SubStyle.BGS.lastIndex)
        subEdge = p.getInt("sub_edge", 2).coerceIn(0, SubStyle.EDGES.lastIndex)
        audioLang = p.getString("audio_lang", "") ?: ""
        audioLang2 = p.getString("audio_lang2", "") ?: ""
        subLang = p.getString("sub_lang", "") ?: ""
        // Default mode: new installs 0 (off); existing installs that already had
        // a primary subtitle keep appearing as mode 1 so nothing changes.
        subMode = if (p.contains("sub_mode")) {
            p.getInt("sub_mode", 0).coerceIn(0, 2)
        } else if (subLang.isEmpty()) 0 else 1
        ccPref = p.getBoolean("cc_pref", false)
        liveCaptionsOn = p.getBoolean("live_captions_on", false)
        skipIntro = p.getBoolean("skip_intro", true)
        showInfo = p.getBoolean("show_info", true)
        systemKeyboard = p.getBoolean("sys_kb", false)
        seekStep = p.getInt("seek_step", 10).coerceIn(5, 120)
        autoNext = p.getBoolean("auto_next", true)
        hideSec = p.getInt("hide_sec", 4).coerceIn(3, 15)
        showEndTime = p.getBoolean("show_end", true)
        tzMode = p.getInt("tz_mode", 0).coerceIn(0, 1)
        autoSkipIntro = p.getBoolean("auto_skip", false)
        autoSkipOutro = p.getBoolean("auto_outro", false)
        clockOn = p.getBoolean("clock_on", false)
        autoFps = p.getBoolean("auto_fps", true)
        clockBg = p.getBoolean("clock_bg", true)
        clockBgOpacity = p.getInt("clock_bg_op", 40).coerceIn(10, 100)
        bufferMode = p.getInt("buf_mode", 0).coerceIn(0, 3)
        bufferLearned = p.getInt("buf_learned", 0).coerceIn(0, 2)
        bufferClean = p.getInt("buf_clean", 0).coerceAtLeast(0)
        clockPos = p.getInt("clock_pos", 0).coerceIn(0, 3)
        clockOpacity = p.getInt("clock_opacity", 70).coerceIn(20, 100)
        clockSize = p.getInt("clock_size", 1).coerceIn(0, 2)
        menuOrder.clear(); menuOrder.addAll(MenuLogic.parseOrder(p.getString("menu_order", null)))
        menuHidden.clear(); menuHidden.addAll(MenuLogic.parseHidden(p.getString("menu_hidden", "4,6")))
        // One-time migration: hide menu item 6 unless it is already hidden.
        if (p.getInt("menu_ver", 1) < 2) {
            if (!menuHidden.contains(6)) menuHidden.add(6)
            p.edit().putInt("menu_ver", 2)
                .putString("menu_hidden", menuHidden.joinToString(",")).apply()
        }
        searchHistory.clear()
        searchHistory.addAll(
            (p.getString("search_hist", "") ?: "").split("\n").filter { it.isNotBlank() }
        )
        // One-time migration: reset accent and background to index 0.
        if (p.getInt("look_ver", 1) < 2) {
            p.edit()
                .putInt("look_accent", 0)
                .putInt("look_bg", 0)
                .putInt("look_ver", 2)
                .commit()
        }
        // One-time migration: reset custom colours that still hold old default values.
        if (p.getInt("look_ver", 1) < 4) {
            val ed = p.edit().putInt("look_ver", 4)
            val oldCustom = setOf(0x39FF13, 0x22C55E)
            // Masking drops the top byte, so a stored 0xFF39FF13 matches 0x39FF13 too.
            if ((p.getInt("look_custom", 0xFF2A2A) and 0xFFFFFF) in oldCustom) {
                ed.putInt("look_custom", 0xFF2A2A)
            }
            val c2 = p.getInt("look_custom2", -1)
            // A negative look_custom2 means it is unset (-1), so only a real colour is compared.
            if (c2 >= 0 && (c2 and 0xFFFFFF) == 0x39FF13) {
                ed.putInt("look_custom2", 0xFF6B6B)
            }
            ed.commit()
        }
        // v5: remember whether accent 12 was chosen, then switch to accent 12 and bg 5.
        if (p.getInt("look_ver", 1) < 5) {
            val ed = p.edit().putInt("look_ver", 5)
            // Must be read before look_accent is overwritten below, because v6 needs this flag to
            // tell a real accent-12 choice from the forced one.
            if (p.getInt("look_accent", 0) == 12) ed.putInt("look_custom_was", 1)
            ed.putInt("look_accent", 12)
                .putInt("look_bg", 5)
                .commit()
        }
        // v6: remap accents 12/13 and background slots; look_custom_was is dropped.
        if (p.getInt("look_ver", 1) < 6) {
            val ed = p.edit().putInt("look_ver", 6)
            ed.putInt(
                "look_accent",
                if (p.getInt("look_accent", 0) == 12) {
                    if (p.getInt("look_custom_was", 0) == 1) Look.CUSTOM else 0
                } else if (p.getInt("look_accent", 0) == 13) Look.CUSTOM
                else p.getInt("look_accent", 0)
            )
            val oldBg = p.getInt("look_bg", 0)
            // Background slots 5 and up fall back to 0; lower slots keep their index.
            ed.putInt("look_bg", if (oldBg >= 5) 0 else oldBg)
                .remove("look_custom_was").commit()
        }
        Look.accentIdx =
            p.getInt("look_accent", 0).coerceIn(0, Look.ACCENTS.size)
        Look.custom = p.getInt("look_custom", 0xFF2A2A) and 0xFFFFFF
        val c2 = p.getInt("look_custom2", -1)
        // Keep the -1 sentinel unmasked; masking it would turn it into a real colour.
        Look.custom2 = if (c2 < 0) -1 else (c2 and 0xFFFFFF)
        Look.bgIdx = p.getInt("look_bg", 0).coerceIn(0, Look.BGS.lastIndex)
        Look.motionChoice = p.getInt("look_motion", 2).coerceIn(0, 2)
        Look.uiScale = p.getInt("look_scale", 1).coerceIn(0, Look.SCALES.lastIndex)
        Look.glass = GlassLogic.clamp(p.getInt("look_glass", 0))
    }

    fun set(ctx: Context, on: Boolean) { galleraFilter = on; prefs(ctx).edit().putBoolean("gallera_filter", on).apply() }
    fun setMergeSeasons(ctx: Context, on: Boolean) { mergeSeasons = on; prefs(ctx).edit().putBoolean("merge_seasons", on).apply() }
    fun setGrid(ctx: Context, cols: Int, rows: Int) { gridCols = cols.coerceIn(3, 10); gridRows = rows.coerceIn(2, 8); prefs(ctx).edit().putInt("grid_cols", gridCols).putInt("grid_rows", gridRows).apply() }

    fun setCardW(ctx: Context, w: Int) { cardW = w.coerceIn(110, 220); prefs(ctx).edit().putInt("card_w", cardW).apply() }
    fun setPagerAnimation(ctx: Context, name: String) { pagerAnimation = name; prefs(ctx).edit().putString("pager_anim", name).apply() }
    fun setBrowseSort(ctx: Context, index: Int) { browseSort = index.coerceIn(-1, SORTS.lastIndex); prefs(ctx).edit().putInt("browse_sort", browseSort).apply() }
    /**
     * Values are stored as given; they are only clamped to the SubStyle ranges on the next init.
     */
    fun setSub(ctx: Context, size: Int, color: Int, bg: Int, edge: Int) {
        subSize = size; subColor = color; subBg = bg; subEdge = edge
        prefs(ctx).edit().putInt("sub_size", size).putInt("sub_color", color)
            .putInt("sub_bg", bg).putInt("sub_edge", edge).apply()
    }
    fun setLangs(ctx: Context, audio: String, sub: String) {
        audioLang = audio; subLang = sub
        prefs(ctx).edit().putString("audio_lang", audio).putString("sub_lang", sub).apply()
    }
    /** Slot-2 settings (second audio + subtitle mode + CC preference) in one write. */
    fun setTrackExtra(ctx: Context, a2: String, mode: Int, cc: Boolean) {
        audioLang2 = a2
        subMode = mode.coerceIn(0, 2)
        ccPref = cc
        prefs(ctx).edit()
            .putString("audio_lang2", a2)
            .putInt("sub_mode", subMode)
            .putBoolean("cc_pref", cc).apply()
    }
    /** The subtitle language to start with: the explicit pick, else the app language. */
    fun subLangEffective(): String = subLang.ifEmpty { Lang.code() }
    fun setLiveCaptions(ctx: Context, on: Boolean) {
        liveCaptionsOn = on; prefs(ctx).edit().putBoolean("live_captions_on", on).apply()
    }
    /**
     * The step is stored unclamped here; init limits it to 5–120 seconds when it is read back.
     */
    fun setPlayer(ctx: Context, skip: Boolean, info: Boolean, step: Int) {
        skipIntro = skip; showInfo = info; seekStep = step
        prefs(ctx).edit().putBoolean("skip_intro", skip).putBoolean("show_info", info).putInt("seek_step", step).apply()
    }
    fun setSystemKeyboard(ctx: Context, on: Boolean) {
        systemKeyboard = on; prefs(ctx).edit().putBoolean("sys_kb", on).apply()
    }
    fun setTz(ctx: Context, v: Int) {
        tzMode = v.coerceIn(0, 1); prefs(ctx).edit().putInt("tz_mode", tzMode).apply()
    }
    fun setAutoFps(ctx: Context, on: Boolean) {
        autoFps = on; prefs(ctx).edit().putBoolean("auto_fps", on).apply()
    }
    fun setAutoOutro(ctx: Context, on: Boolean) {
        autoSkipOutro = on; prefs(ctx).edit().putBoolean("auto_outro", on).apply()
    }
    fun setClock(ctx: Context, on: Boolean, pos: Int, opacity: Int, size: Int) {
        clockOn = on; clockPos = pos.coerceIn(0, 3); clockOpacity = opacity.coerceIn(20, 100)
        clockSize = size.coerceIn(0, 2)
        prefs(ctx).edit().putBoolean("clock_on", on).putInt("clock_pos", clockPos)
            .putInt("clock_opacity", clockOpacity).putInt("clock_size", clockSize).apply()
    }
    fun setClockBg(ctx: Context, on: Boolean, opacity: Int) {
        clockBg = on; clockBgOpacity = opacity.coerceIn(10, 100)
        prefs(ctx).edit().putBoolean("clock_bg", on)
            .putInt("clock_bg_op", clockBgOpacity).apply()
    }
    /** Switch the buffer mode from settings; resets the learned/clean state. */
    fun setBufferMode(ctx: Context, mode: Int) {
        bufferMode = mode.coerceIn(0, 3)
        bufferLearned = 0
        // Learned level and clean count start over, so a level learned under the old mode does not
        // carry into the new one.
        bufferClean = 0
        prefs(ctx).edit().putInt("buf_mode", bufferMode).putInt("buf_learned", 0)
            .putInt("buf_clean", 0).apply()
    }
    /** Bumps the learned buffer level and resets the clean-playback count. */
    fun learnBuffer(ctx: Context) {
        val next = BufferLogic.bump(bufferMode, bufferLearned)
        // When the level can rise no further, only the clean-playback streak is reset. Nothing is
        // written if both values are already unchanged.
        if (next != bufferLearned) {
            bufferLearned = next
            bufferClean = 0
            prefs(ctx).edit().putInt("buf_learned", bufferLearned).putInt("buf_clean", 0).apply()
        } else if (bufferClean != 0) {
            bufferClean = 0
            prefs(ctx).edit().putInt("buf_clean", 0).apply()
        }
    }
    /** Records a finished playback for buffer learning. */
    fun bufferPlayback(ctx: Context, rodeThrough: Boolean) {
        val (nl, nc) = BufferLogic.afterPlayback(bufferMode, bufferLearned, bufferClean, rodeThrough)
        // Writes only when BufferLogic changed something, so plain playbacks do not touch storage.
        if (nl != bufferLearned || nc != bufferClean) {
            bufferLearned = nl; bufferClean = nc
            prefs(ctx).edit().putInt("buf_learned", nl).putInt("buf_clean", nc).apply()
        }
    }
    fun setPlayerExtra(ctx: Context, next: Boolean, sec: Int, end: Boolean, skip: Boolean) {
        autoNext = next
        hideSec = sec.coerceIn(3, 15)
        showEndTime = end
        autoSkipIntro = skip
        prefs(ctx).edit()
            .putBoolean("auto_next", next)
            .putInt("hide_sec", hideSec)
            .putBoolean("show_end", end)
            .putBoolean("auto_skip", skip).apply()
    }
    fun toggleMenu(ctx: Context, id: Int) {
        val newHidden = MenuLogic.toggle(menuHidden.toList(), id)
        // A toggle that leaves the list unchanged skips the write.
        if (newHidden == menuHidden.toList()) return
        menuHidden.clear(); menuHidden.addAll(newHidden)
        saveMenu(ctx)
    }
    fun moveMenu(ctx: Context, id: Int, dir: Int) {
        val newOrder = MenuLogic.move(menuOrder.toList(), id, dir)
        if (newOrder == menuOrder.toList()) return
        menuOrder.clear(); menuOrder.addAll(newOrder)
        saveMenu(ctx)
    }
    fun setMenuDefault(ctx: Context) {
        menuOrder.clear(); menuOrder.addAll(MenuLogic.DEFAULT_ORDER)
        // "Default" also restores the default hidden items, not just the order.
        menuHidden.clear(); menuHidden.addAll(MenuLogic.parseHidden("4,6"))
        saveMenu(ctx)
    }
    /** Persists the menu order and hidden items. */
    private fun saveMenu(ctx: Context) {
        prefs(ctx).edit()
            .putString("menu_order", menuOrder.joinToString(","))
            .putString("menu_hidden", menuHidden.joinToString(",")).apply()
    }
    fun addSearch(ctx: Context, query: String) {
        val q = query.trim()
        if (q.length < 2) return
        // Duplicates are matched ignoring case and the newest spelling wins. For example, adding "
        // dune " to ["Dune", "Alien"] gives ["dune", "Alien"].
        searchHistory.removeAll { a -> a.equals(q, ignoreCase = true) }
        searchHistory.add(0, q)
        // Only the 10 newest queries are kept.
        while (searchHistory.size > 10) searchHistory.removeAt(searchHistory.lastIndex)
        // Entries are joined by newlines and split on newlines in init, where blank pieces are
        // dropped.
        prefs(ctx).edit().putString("search_hist", searchHistory.joinToString("\n")).apply()
    }
    fun clearSearch(ctx: Context) {
        searchHistory.clear(); prefs(ctx).edit().remove("search_hist").apply()
    }
    fun removeSearch(ctx: Context, query: String) {
        searchHistory.removeAll { a -> a.equals(query, ignoreCase = true) }
        prefs(ctx).edit().putString("search_hist", searchHistory.joinToString("\n")).apply()
    }
    /** Reset every setting to its default — per profile. Search history survives. */
    fun resetAll(ctx: Context) {
        // Copied first, because init reloads searchHistory from the cleared file as empty.
        val searchBackup = searchHistory.toList()
        prefs(ctx).edit().clear().apply()
        // Rereads every field from the empty file, so each setting takes init's default. The look
        // migrations rerun too, leaving accent and background at 0.
        init(ctx)
        searchHistory.clear()
        searchHistory.addAll(searchBackup)
        // After the clear there is no stored history key, so nothing needs writing when the backup
        // is empty.
        if (searchBackup.isNotEmpty()) {
            prefs(ctx).edit().putString("search_hist", searchBackup.joinToString("\n")).apply()
        }
    }
    /** Reset only the given keys (a category, or a single setting). */
    fun resetKeys(ctx: Context, keys: Set<String>) {
        // An empty set returns early, so no full reload happens.
        if (keys.isEmpty()) return
        val p = prefs(ctx).edit()
        keys.forEach { p.remove(it) }
        p.apply()
        // Removed keys fall back to init's defaults. Removing look_ver also reruns the look
        // migrations, which reset accent and background.
        init(ctx) // re-read everything
    }
    /** Update all Look fields together and persist them. */
    fun setLook(
        ctx: Context, accent: Int, custom: Int, bg: Int, motion: Int, scale: Int,
        custom2: Int = Look.custom2, glass: Int = Look.glass,
    ) {
        Look.accentIdx = accent.coerceIn(0, Look.ACCENTS.size)
        Look.custom = custom and 0xFFFFFF
        Look.custom2 = if (custom2 < 0) -1 else (custom2 and 0xFFFFFF)
        Look.bgIdx = bg.coerceIn(0, Look.BGS.lastIndex)
        Look.motionChoice = motion.coerceIn(0, 2)
        Look.uiScale = scale.coerceIn(0, Look.SCALES.lastIndex)
        Look.glass = GlassLogic.clamp(glass)
        prefs(ctx).edit()
            .putInt("look_accent", Look.accentIdx).putInt("look_custom", Look.custom)
            .putInt("look_custom2", Look.custom2).putInt("look_bg", Look.bgIdx)
            .putInt("look_ver", 6) // current migration version
            .putInt("look_motion", Look.motionChoice)
            .putInt("look_scale", Look.uiScale).putInt("look_glass", Look.glass).apply()
    }
    /** Updates only the glass level, keeping the other Look settings. */
    fun setGlass(ctx: Context, value: Int) = setLook(
        ctx, Look.accentIdx, Look.custom, Look.bgIdx, Look.motionChoice, Look.uiScale,
        Look.custom2, value
    )
}
