/*
 * General keeps the app's general settings as Compose state fields, so UI that reads them updates
 * when a setter changes them. Setters change a field, clamping numeric input first, and persist it
 * to the "gallera_general" SharedPreferences with apply(). init reads every key back with the same
 * defaults and ranges, runs two one-time migrations, and then initialises Parental, LangFilter and
 * IgnoredGroups and sets the player locale. Until init runs, fields hold their initializer
 * defaults. resetAll and resetKeys remove stored keys and call init again, so fields fall back to
 * those defaults.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateFormat
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import java.io.File
import java.util.TimeZone

/** General settings: update schedule, language, timezone, fonts, text size, cards and caches. */
object General {
    /**
     * Same value as the refreshMode initializer and the fallback that init and its migration use
     * as a literal.
     */
    const val DEFAULT_REFRESH_MODE = 2
    /**
     * Every read and write in this object goes through prefs() on this file, except clearHistory
     * and clearResume, which use Profiles.sp.
     */
    private const val PREFS = "gallera_general"

    /**
     * Marked volatile so a write on one thread is visible to reads on other threads.
     */
    @Volatile
    var startupHandled = false

    // Update schedule
    var refreshMode by mutableIntStateOf(2)
    /**
     * setPlan and init clamp the interval to 1..168, the hour to 0..23, the minute to 0..59 and
     * the day of week to 1..7.
     */
    var refreshInterval by mutableIntStateOf(12)
    var refreshHour by mutableIntStateOf(4)
    var refreshMinute by mutableIntStateOf(0)
    var refreshDow by mutableIntStateOf(2)

    /**
     * Stored as given; setLang also pushes the player locale.
     */
    var lang by mutableStateOf("")
    var tzId by mutableStateOf("")
    /**
     * timeFmt is clamped to 0..2. sys24 is set only by init, from DateFormat.is24HourFormat, so it
     * is re-read only on the next init.
     */
    var timeFmt by mutableIntStateOf(0)
    var sys24 by mutableStateOf(true)  // whether the system itself uses twenty-four hour time
    /**
     * Index into FONTS, persisted under "font2".
     */
    var fontIdx by mutableIntStateOf(0)
    /**
     * Indexes TEXT_FACTORS; the default 1 gives a factor of 1.0.
     */
    var textScaleIdx by mutableIntStateOf(1)   // Small / Normal / Large / Very large
    var defaultAspect by mutableIntStateOf(0)
    /**
     * defaultAspect is clamped to this list's last index, currently 5, so the list length sets the
     * accepted range.
     */
    val ASPECT_NAMES = listOf("Fit", "Crop", "Stretch", "Zoom 115 %", "Zoom 133 %", "4:3")

    var autoStart by mutableStateOf(false)
    var confirmExit by mutableStateOf(true)      // ask before leaving the app
    var keepAwakeBrowse by mutableStateOf(false)  // keep the screen on while browsing, not just playing
    var trailerPreview by mutableStateOf(true)
    var trailerHome by mutableStateOf(false)
    var bundleLive by mutableStateOf(true)
    var channelRowSize by mutableIntStateOf(1)  // live channel rows: 0..2
    var vodCats by mutableStateOf(false)
    /**
     * Clamped to 0..60, default 9.
     */
    var heroSec by mutableIntStateOf(9)
    var showClock by mutableStateOf(true)
    var sportLive by mutableStateOf(true)

    // horizontal / vertical fit steps, 0..10
    var fitX by mutableIntStateOf(0)
    /**
     * setFit and init clamp both values to 0..10.
     */
    var fitY by mutableIntStateOf(0)
    // VOD grid card geometry: size index 0..2, art index 0..1
    var cardSize by mutableIntStateOf(2)
    var cardArt by mutableIntStateOf(0)
    var perRow by mutableIntStateOf(0)        // 0 auto, 3..14 fixed columns
    var kinoPerRow by mutableIntStateOf(0)    // same, for the kino lists (own setting)
    /**
     * Clamped to 0..1.
     */
    var previewStyle by mutableIntStateOf(0)
    /**
     * setFit and init only clamp to 0..10, so a stored value need not be one of these entries.
     */
    val FIT_STEPS = listOf(0, 1, 2, 3, 4, 5, 6, 8, 10)
    /**
     * Index order is shared with FONT_FAMILIES and familyCache: 0 and 1 are the bundled fonts, 2
     * maps to no family, 3..6 map to device families.
     */
    val FONTS = listOf("Outfit", "Inter", "System", "Compact", "Serif", "Light", "Monospace")

    // device font family names; null for the bundled fonts and the system default
    private val FONT_FAMILIES = listOf(null, null, null, "sans-serif-condensed", "serif", "sans-serif-light", "monospace")
    /**
     * One slot per FONTS entry. Only slots 3..6 are ever filled, by fontFamily.
     */
    private val familyCache = arrayOfNulls<FontFamily>(FONTS.size)
    // Outfit / Inter are bundled in the app and selected by resource.
    private val OUTFIT: FontFamily by lazy {
        // Built once, on the first fontFamily call that resolves to index 0.
        FontFamily(
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )
    }

    private val INTER: FontFamily by lazy {
        FontFamily(
            Font(R.font.inter_regular, FontWeight.Normal),
            Font(R.font.inter_medium, FontWeight.Medium),
            Font(R.font.inter_semibold, FontWeight.SemiBold),
            Font(R.font.inter_bold, FontWeight.Bold),
            Font(R.font.inter_extrabold, FontWeight.ExtraBold)
        )
    }

    /** Text size presets and their scale factors. */
    val TEXT_SCALES = listOf("Small", "Normal", "Large", "Very large")
    /**
     * Parallel to TEXT_SCALES by index.
     */
    private val TEXT_FACTORS = floatArrayOf(0.90f, 1.0f, 1.15f, 1.30f)
    /**
     * Out-of-range indexes are clamped, e.g. textFactor(7) gives 1.30f and textFactor(-1) gives
     * 0.90f.
     */
    fun textFactor(i: Int = textScaleIdx) = TEXT_FACTORS[i.coerceIn(0, TEXT_FACTORS.lastIndex)]

    /**
     * Returns the lazy bundled family for indexes 0 and 1 and null for index 2. For 3..6 it builds
     * a device family from the matching FONT_FAMILIES name and caches it, e.g. fontFamily(4)
     * yields a "serif" family.
     */
    fun fontFamily(i: Int = fontIdx): FontFamily? {
        val idx = i.coerceIn(0, FONTS.lastIndex)
        if (idx == 0) return OUTFIT
        if (idx == 1) return INTER
        // A null name returns before the cache lookup, so index 2 always yields null.
        val name = FONT_FAMILIES[idx] ?: return null
        familyCache[idx]?.let { return it }
        // Five Font entries share one device family name and differ only by weight, with empty
        // variation settings.
        return FontFamily(listOf(FontWeight.Normal, FontWeight.Medium, FontWeight.SemiBold, FontWeight.Bold, FontWeight.ExtraBold).map {
            Font(DeviceFontFamilyName(name), weight = it, variationSettings = FontVariation.Settings())
        }).also { familyCache[idx] = it }
    }

    //  init / read / write

    /**
     * Deletes leftover files from earlier versions; runs once, tracked by "cleanup_v".
     */
    fun cleanupLegacy(context: Context) {
        val p = prefs(context)
        // A stored value of 1 or more means the cleanup already ran.
        if (p.getInt("cleanup_v", 0) >= 1) return
        listOf("imdb_ratings.bin", "imdb_ratings.bin.tmp").forEach {
            // Each delete is wrapped separately, so one failure does not stop the other file.
            runCatching { File(context.filesDir, it).delete() }
        }
        // The flag is written even if a delete failed, so cleanup is not attempted again.
        p.edit().putInt("cleanup_v", 1).apply()
    }

    /**
     * Looked up on every call; MODE_PRIVATE keeps the file private to the app.
     */
    private fun prefs(c: Context): SharedPreferences = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Reads storage directly, so it works even before init has filled the fields.
     */
    fun autoStartEnabled(c: Context) = prefs(c).getBoolean("auto_start", false)
    fun setAutoStart(c: Context, v: Boolean) { autoStart = v; prefs(c).edit().putBoolean("auto_start", v).apply() }
    var startTab by mutableIntStateOf(0)
    /**
     * The clamped value is what gets stored, e.g. 9 is saved as 4.
     */
    fun setStartTab(c: Context, v: Int) { startTab = v.coerceIn(0, 4); prefs(c).edit().putInt("start_tab", startTab).apply() }
    var resumeLive by mutableStateOf(false)
    fun setResumeLive(c: Context, v: Boolean) { resumeLive = v; prefs(c).edit().putBoolean("resume_live", v).apply() }
    var resumeVod by mutableStateOf(false)
    fun setResumeVod(c: Context, v: Boolean) { resumeVod = v; prefs(c).edit().putBoolean("resume_vod", v).apply() }
    fun setConfirmExit(c: Context, v: Boolean) { confirmExit = v; prefs(c).edit().putBoolean("confirm_exit", v).apply() }
    fun setKeepAwakeBrowse(c: Context, v: Boolean) { keepAwakeBrowse = v; prefs(c).edit().putBoolean("keep_awake_browse", v).apply() }
    fun setTrailerPreview(c: Context, v: Boolean) { trailerPreview = v; prefs(c).edit().putBoolean("trailer_preview", v).apply() }
    fun setTrailerHome(c: Context, v: Boolean) { trailerHome = v; prefs(c).edit().putBoolean("trailer_home", v).apply() }
    fun setVodCats(c: Context, v: Boolean) { vodCats = v; prefs(c).edit().putBoolean("vod_cats", v).apply() }
    fun setBundleLive(c: Context, v: Boolean) { bundleLive = v; prefs(c).edit().putBoolean("bundle_live", v).apply() }
    /**
     * As with the other setters, the clamped value, not v, is persisted.
     */
    fun setChannelRowSize(c: Context, v: Int) { channelRowSize = v.coerceIn(0, 2); prefs(c).edit().putInt("channel_row_size", channelRowSize).apply() }
    // time of the last refresh; 0 until the first one runs
    var lastRefresh by mutableStateOf(0L)

    // cache areas: their size and what clearing them removes
    class Area(val name: String, val note: String, val files: (Context) -> List<File>)
    val AREAS = listOf(
        Area("Title info", "Covers, descriptions, ratings") { listOf(File(it.filesDir, "meta3")) },
        Area("Cast", "Actors, directors, similar titles") { listOf(File(it.filesDir, "credits1")) },
        Area("Playlist cache", "Fast start without waiting") {
            (it.filesDir.listFiles { f -> f.name.startsWith("pl_") }?.toList()) ?: emptyList()
        },
        Area("Images", "Cached covers and backgrounds") { listOf(File(it.cacheDir, "image_cache")) },
    )

    /**
     * Recursive: a missing path counts 0, a file its length, a directory the sum of its children.
     * For a directory holding files of 100 and 300 bytes the result is 400. A null listing counts
     * 0.
     */
    fun sizeOf(f: File): Long {
        if (!f.exists()) return 0
        if (f.isFile) return f.length()
        return (f.listFiles()?.sumOf { sizeOf(it) } ?: 0)
    }

    /**
     * Total bytes across every entry the area resolves for this context.
     */
    fun areaSize(context: Context, area: Area): Long = area.files(context).sumOf { sizeOf(it) }
    /**
     * Each entry is deleted in its own runCatching, so a failure on one entry does not stop the
     * rest.
     */
    fun clearArea(context: Context, area: Area) =
        area.files(context).forEach { runCatching { it.deleteRecursively() } }

    // «RESET» options — each clears its own data
    fun clearHistory(context: Context) {
        // Clears the in-memory ids first, then the stored history.
        History.ids.clear()
        Profiles.sp(context, "gallera_hist").edit().clear().apply()
    }

    fun clearResume(context: Context) {
        // Clears in-memory resume entries, the stored watch data and per-episode progress.
        WatchStore.entries.clear()
        Profiles.sp(context, "gallera_watch").edit().clear().apply()
        EpProgress.clear(context)
    }

    /** Clears all general settings, then re-reads the defaults and reapplies the update schedule. */
    fun resetAll(context: Context) {
        // only the "parental_" keys (booleans and strings) survive a full reset — everything else wipes
        val parental = prefs(context).all.filterKeys { it.startsWith("parental_") }
        // SharedPreferences.Editor performs clear() before any puts in the same edit, whatever the
        // call order, so the re-put parental values survive. Parental values of other types are
        // dropped.
        prefs(context).edit().clear().also { ed ->
            parental.forEach { (k, v) -> when (v) {
                is Boolean -> ed.putBoolean(k, v)
                is String -> ed.putString(k, v)
            } }
        }.apply()
        // apply() updates the in-memory preferences immediately, so init already sees the cleared
        // values and loads defaults.
        init(context)
        // Reschedules updates, since init has reset the refresh fields.
        Updater.apply(context)
    }

    /** per-row list sizes (0 auto / 3..14 fixed), separately for the general lists and the kino lists */
    fun setPerRow(context: Context, v: Int) { perRow = if (v == 0) 0 else v.coerceIn(3, 14); prefs(context).edit().putInt("per_row", perRow).apply() }
    /**
     * Same rule as setPerRow: 0 stays auto and other values clamp, e.g. 2 becomes 3 and 20 becomes
     * 14.
     */
    fun setKinoPerRow(context: Context, v: Int) { kinoPerRow = if (v == 0) 0 else v.coerceIn(3, 14); prefs(context).edit().putInt("kino_per_row", kinoPerRow).apply() }

    /** removes exactly the given preference keys; init() re-reads defaults */
    fun resetKeys(context: Context, keys: Set<String>) {
        // An empty set returns early, skipping init.
        if (keys.isEmpty()) return
        // Only the listed keys are removed. init then reloads every field, so removed keys take
        // their defaults.
        prefs(context).edit().also { ed -> keys.forEach { ed.remove(it) } }.apply()
        init(context)
    }

    fun setLang(context: Context, v: String) {
        lang = v
        prefs(context).edit().putString("lang", v).apply()
        // Runs after lang is stored.
        PlayerLocale.setLocale(Lang.locale())
    }

    fun setTz(context: Context, v: String) { tzId = v; prefs(context).edit().putString("tz_id", v).apply() }
    fun setTimeFmt(context: Context, v: Int) { timeFmt = v.coerceIn(0, 2); prefs(context).edit().putInt("time_fmt", timeFmt).apply() }
    /**
     * Writes "font2", so init no longer reads the older "font" key.
     */
    fun setFont(context: Context, i: Int) { fontIdx = i.coerceIn(0, FONTS.lastIndex); prefs(context).edit().putInt("font2", fontIdx).apply() }
    fun setTextScale(context: Context, i: Int) { textScaleIdx = i.coerceIn(0, TEXT_SCALES.lastIndex); prefs(context).edit().putInt("text_scale", textScaleIdx).apply() }
    fun setAspect(context: Context, i: Int) { defaultAspect = i.coerceIn(0, ASPECT_NAMES.lastIndex); prefs(context).edit().putInt("aspect", defaultAspect).apply() }
    fun setHeroSec(context: Context, v: Int) { heroSec = v.coerceIn(0, 60); prefs(context).edit().putInt("hero_sec", heroSec).apply() }
    fun setShowClock(context: Context, v: Boolean) { showClock = v; prefs(context).edit().putBoolean("show_clock", v).apply() }
    fun setSportLive(context: Context, v: Boolean) { sportLive = v; prefs(context).edit().putBoolean("sport_live", v).apply() }
    /**
     * Defaults are the current values, so setFit(c, x = 3) changes only the horizontal step.
     */
    fun setFit(context: Context, x: Int = fitX, y: Int = fitY) {
        fitX = x.coerceIn(0, 10); fitY = y.coerceIn(0, 10)
        prefs(context).edit().putInt("fit_x", fitX).putInt("fit_y", fitY).apply()
    }
    /**
     * Size is clamped to 0..2 and art to 0..1, and both are written in one edit.
     */
    fun setCardView(context: Context, size: Int, art: Int) {
        cardSize = size.coerceIn(0, 2); cardArt = art.coerceIn(0, 1)
        prefs(context).edit().putInt("card_size", cardSize).putInt("card_art", cardArt).apply()
    }
    fun setPreviewStyle(context: Context, v: Int) { previewStyle = v.coerceIn(0, 1); prefs(context).edit().putInt("preview_style", previewStyle).apply() }
    // the current refresh schedule
    fun plan() = UpdatePlan(refreshMode, refreshInterval, refreshHour, refreshMinute, refreshDow)
    /**
     * Stores the current wall-clock time, which survives restarts via init.
     */
    fun markRefreshed(context: Context) {
        lastRefresh = System.currentTimeMillis()
        prefs(context).edit().putLong("last_refresh", lastRefresh).apply()
    }

    /**
     * Defaults are the current fields, so callers can change one part. Out-of-range input is
     * clamped, e.g. hour = 25 becomes 23. Updater.apply runs after the fields are set.
     */
    fun setPlan(context: Context, mode: Int = refreshMode, interval: Int = refreshInterval, hour: Int = refreshHour, minute: Int = refreshMinute, dow: Int = refreshDow) {
        refreshMode = mode.coerceIn(0, 4)
        refreshInterval = interval.coerceIn(1, 168)
        refreshHour = hour.coerceIn(0, 23); refreshMinute = minute.coerceIn(0, 59)
        refreshDow = dow.coerceIn(1, 7)
        prefs(context).edit()
            .putInt("refresh_mode", refreshMode).putInt("refresh_interval", refreshInterval)
            .putInt("refresh_hour", refreshHour).putInt("refresh_minute", refreshMinute)
            .putInt("refresh_dow", refreshDow).apply()
        Updater.apply(context)
    }

    /**
     * Delegates the choice of zone for tzId to SettingsLogic.zoneOf.
     */
    fun zone(): TimeZone = SettingsLogic.zoneOf(tzId)

    /**
     * Called at startup and again by resetAll and resetKeys. The refresh migration must come
     * before refresh_mode is read, and the dependent inits and locale come last, after lang is
     * loaded.
     */
    fun init(context: Context) {
        val p = prefs(context)
        autoStart = p.getBoolean("auto_start", false)
        startTab = p.getInt("start_tab", 0).coerceIn(0, 4)
        resumeLive = p.getBoolean("resume_live", false)
        resumeVod = p.getBoolean("resume_vod", false)
        confirmExit = p.getBoolean("confirm_exit", true)
        keepAwakeBrowse = p.getBoolean("keep_awake_browse", false)
        trailerPreview = p.getBoolean("trailer_preview", true)
        trailerHome = p.getBoolean("trailer_home", false)
        vodCats = p.getBoolean("vod_cats", false)
        bundleLive = p.getBoolean("bundle_live", true)
        channelRowSize = p.getInt("channel_row_size", 1).coerceIn(0, 2)
        // one-time migration, guarded by a version flag: a stored mode 0 becomes the default mode 2
        if (!p.getBoolean("refresh_daily_v2", false)) {
            // The inner apply is Kotlin's scope function on the editor; the trailing apply()
            // commits. The mode check reads storage before this edit, and the flag is set so it
            // runs once.
            p.edit().putBoolean("refresh_daily_v2", true).apply {
                if (p.getInt("refresh_mode", 2) == 0)
                    putInt("refresh_mode", 2)
            }.apply()
        }
        // The in-memory preferences already hold any migrated value, so a stored 0 reads back as 2
        // here.
        refreshMode = p.getInt("refresh_mode", 2).coerceIn(0, 4)
        refreshInterval = p.getInt("refresh_interval", 12).coerceIn(1, 168)
        refreshHour = p.getInt("refresh_hour", 4).coerceIn(0, 23)
        refreshMinute = p.getInt("refresh_minute", 0).coerceIn(0, 59)
        refreshDow = p.getInt("refresh_dow", 2).coerceIn(1, 7)
        lastRefresh = p.getLong("last_refresh", 0L)
        lang = p.getString("lang", "") ?: ""
        tzId = p.getString("tz_id", "") ?: ""
        timeFmt = p.getInt("time_fmt", 0).coerceIn(0, 2)
        // Taken from the system on each init, not from preferences.
        sys24 = DateFormat.is24HourFormat(context)
        // "font2" replaces the older "font" key, whose values 1..4 map to indexes 3..6
        fontIdx = if (p.contains("font2")) p.getInt("font2", 0).coerceIn(0, FONTS.lastIndex)
                  else { val f = p.getInt("font", 0); if (f in 1..4) f + 2 else 0 }
        // Clamped to TEXT_SCALES, default 1.
        textScaleIdx = p.getInt("text_scale", 1).coerceIn(0, TEXT_SCALES.lastIndex)
        defaultAspect = p.getInt("aspect", 0).coerceIn(0, ASPECT_NAMES.lastIndex)
        heroSec = p.getInt("hero_sec", 9).coerceIn(0, 60)
        showClock = p.getBoolean("show_clock", true)
        sportLive = p.getBoolean("sport_live", true)
        fitX = p.getInt("fit_x", 0).coerceIn(0, 10)
        fitY = p.getInt("fit_y", 0).coerceIn(0, 10)
        cardSize = p.getInt("card_size", 2).coerceIn(0, 2)
        perRow = p.getInt("per_row", 0).let { if (it == 0) 0 else it.coerceIn(3, 14) }   // defaults to auto
        kinoPerRow = p.getInt("kino_per_row", 0).let { if (it == 0) 0 else it.coerceIn(3, 14) }
        cardArt = p.getInt("card_art", 0).coerceIn(0, 1)
        previewStyle = p.getInt("preview_style", 0).coerceIn(0, 1)
        // Runs after all general fields are loaded.
        Parental.init(context)
        LangFilter.init(context)
        IgnoredGroups.init(context)
        // Set last, once lang has been read.
        PlayerLocale.setLocale(Lang.locale())
    }
}
