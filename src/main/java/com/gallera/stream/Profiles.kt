/*
 * Keeps a list of up to five viewer profiles in one shared preferences store and maps each
 * per-profile store name to a suffixed name for the active profile, so that switching profiles
 * changes which data the app reads. Every public entry point except rename and remove calls init
 * first, which loads ids, names, the active id and the ask flag once per process. Mutations update
 * the in-memory list and then write the whole state back through save. ProfilePicker reads this
 * state to draw a focusable tile per profile and requires the PIN of a locked active profile
 * before it hands the chosen id to its caller.
 */
package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** One profile: its id (0 is the main profile) and its name. */
data class Profile(val id: Int, val name: String)

object Profiles {
    const val META = "gallera_profiles"
    const val MAX = 5

    /**
     * Compose state with a private setter, so composables that read it recompose when setAsk
     * changes it, while writes go only through setAsk.
     */
    var askAtStart by mutableStateOf(true); private set
    /**
     * Snapshot list, so the picker grid recomposes on add, rename and remove. Its order is the
     * order of the saved "ids" string.
     */
    val list = mutableStateListOf<Profile>()
    var active = 0; private set
    /**
     * Guards init so that the stored state is loaded only once per process. Later calls see the
     * in-memory values that mutations have already changed.
     */
    private var ready = false

    private fun meta(ctx: Context) =
        ctx.applicationContext.getSharedPreferences(META, Context.MODE_PRIVATE)

    /**
     * Falls back to the main profile's default name when the active id has no entry in the list.
     */
    fun activeName(): String = list.firstOrNull { it.id == active }?.name ?: defaultName(0)

    /** Az alapnevet lefordítja, az egyedi nevet változatlanul adja vissza. */
    fun displayName(p: Profile): String =
        if (p.name == defaultName(p.id)) Lang.tr(p.name) else p.name

    /**
     * For example, id 0 gives "Main profile" and id 2 gives "Profil 3", because the number shown
     * is the id plus one.
     */
    fun defaultName(id: Int): String =
        if (id == 0) "Main profile" else "Profil ${id + 1}"

    fun init(ctx: Context) {
        if (ready) return
        ready = true
        val m = meta(ctx)
        // Entries that are not numbers are dropped: "0,x,2" loads ids 0 and 2. If no entry parses,
        // the list falls back to the single main profile.
        val ids = (m.getString("ids", "0") ?: "0").split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .ifEmpty { listOf(0) }
        list.clear()
        ids.forEach { id -> list.add(Profile(id, m.getString("name_$id", null) ?: defaultName(id))) }
        val a = m.getInt("active", 0)
        // A stored active id that is no longer in the list resets to 0, so sp and scopedName never
        // resolve to a removed profile's stores.
        active = if (a in list.map { it.id }) a else 0
        askAtStart = m.getBoolean("ask", true)
    }

    /** Rá kell-e kérdezni induláskor? Egy profilnál / kikapcsolva soha.
     *  A profilváltáskor beállított egyszeri "skip" jelzőt itt töröljük. */
    fun needsPicker(ctx: Context): Boolean {
        init(ctx)
        val m = meta(ctx)
        val skip = m.getBoolean("skip", false)
        // The flag is cleared synchronously before the result is returned, so only the first check
        // after a switch skips the picker.
        if (skip) m.edit().putBoolean("skip", false).commit()
        return list.size > 1 && askAtStart && !skip
    }

    fun add(ctx: Context): Boolean {
        init(ctx)
        if (list.size >= MAX) return false
        // The new id is one above the current highest. With ids 0,1,2, removing 2 and then adding
        // gives id 2 again. remove has already cleared that id's stores, so the new profile starts
        // empty.
        val id = (list.maxOfOrNull { it.id } ?: 0) + 1
        list.add(Profile(id, defaultName(id)))
        save(ctx); return true
    }

    /** Legfeljebb 20 karakteres nevet ment; üres névnél az alapnév áll vissza. */
    fun rename(ctx: Context, id: Int, name: String) {
        val i = list.indexOfFirst { it.id == id }
        if (i < 0) return
        // The name is trimmed first and then cut to 20 characters, so surrounding spaces do not
        // use up the limit.
        val clean = name.trim().take(20)
            .ifEmpty { defaultName(id) }
        list[i] = Profile(id, clean)
        save(ctx)
    }

    fun remove(ctx: Context, id: Int): Boolean {
        // The main profile and the active one are never removed. removeAll returning false covers
        // an unknown id.
        if (id == 0 || id == active || !list.removeAll { it.id == id }) return false
        // Clears every per-profile store for the removed id, not just the ones opened at startup.
        // This runs before save, so the data is gone even if nothing else is written.
        SCOPED.forEach { base -> ctx.applicationContext.getSharedPreferences(scopedName(base, id), Context.MODE_PRIVATE).edit().clear().commit() }
        save(ctx); return true
    }

    fun setAsk(ctx: Context, value: Boolean) { askAtStart = value; save(ctx) }

    private fun save(ctx: Context) {
        // Writes the ids, every name, the active id and the ask flag in one synchronous commit, so
        // each call replaces the whole stored state.
        meta(ctx).edit()
            .putString("ids", list.joinToString(",") { it.id.toString() })
            .also { e -> list.forEach { e.putString("name_${it.id}", it.name) } }
            .putInt("active", active)
            .putBoolean("ask", askAtStart)
            .commit()
    }

    /**
     * Per-profile stores opened at startup. prewarm adds the active profile's suffix to each of
     * these names.
     */
    private val START_SCOPED = listOf(
        "gallera_settings",
        "gallera_general", "gallera_lib", "gallera_quality", "gallera_hist",
        "gallera_watch", "gallera_chlists", "gallera_boomer", "gallera_side",
        "gallera_homelayout", "gallera_boomerlayout", "gallera_privatecats",
        "gallera_sync", "gallera_audio", "gallera_lang",
        "gallera_catfavs", "gallera_eprog",
        "gallera_catorder",
    )
    /**
     * Stores shared by all profiles. prewarm opens them under their bare names.
     */
    private val START_PLAIN = listOf(
        "gallera_general", "gallera_keys", "gallera_playback", "gallera_dead",
        "gallera_tls", "gallera_dns", "gallera_livetv", "gallera_mobile", "gallera",
        "gallera_reminders",
        "gallera_drive",
    )

    /** Az induláskor használt tárolókat előre megnyitja: a profilhoz kötötteket
     *  az aktív profil nevével, a többit közös néven. */
    fun prewarm(ctx: Context) {
        init(ctx)
        val app = ctx.applicationContext
        // The returned objects are discarded. Opening each store early lets its file load before
        // the first real read.
        for (b in START_SCOPED) app.getSharedPreferences(scopedName(b, active), Context.MODE_PRIVATE)
        for (b in START_PLAIN) app.getSharedPreferences(b, Context.MODE_PRIVATE)
    }

    /**
     * Changes the active id and saves it, but does not set the skip flag or restart. sp resolves
     * names again on each call, so later reads go to the new profile's stores.
     */
    fun select(ctx: Context, id: Int) {
        init(ctx)
        if (list.none { it.id == id }) return
        active = id; save(ctx)
    }

    /** Átvált a megadott profilra, és újraindítja az alkalmazást. */
    fun switchTo(ctx: Context, id: Int) {
        init(ctx)
        if (id == active) return
        if (list.none { it.id == id }) return
        // The new active id is saved before the restart, so the next process loads it in init.
        active = id; save(ctx)
        // A következő indulás kihagyja a profilválasztót
        meta(ctx).edit().putBoolean("skip", true).commit()
        restart(ctx)
    }

    /** Újraindítja az alkalmazást a RestartActivity-n keresztül. */
    fun restart(ctx: Context) {
        val app = ctx.applicationContext
        // Without a launch intent the method returns. The profile switch has already been saved by
        // then.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK or android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        // Starts RestartActivity as a new task from the application context, passing the launch
        // intent as "next" and the current process id as "pid".
        app.startActivity(android.content.Intent(app, RestartActivity::class.java)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("next", intent)
            .putExtra("pid", android.os.Process.myPid()))
    }

    /**
     * Returns the store named by base for the active profile. The name is resolved again on every
     * call through scopedName.
     */
    fun sp(ctx: Context, base: String): android.content.SharedPreferences {
        init(ctx)
        return ctx.applicationContext.getSharedPreferences(scopedName(base, active), Context.MODE_PRIVATE)
    }

    /**
     * Every per-profile store that remove clears for a deleted id. A base name missing here would
     * keep a removed profile's data.
     */
    private val SCOPED = listOf(
        "gallera_settings", "gallera_lib",
        "gallera_quality", "gallera_hist", "gallera_watch", "gallera_catfavs",
        "gallera_variants", "gallera_guide", "gallera_browse", "gallera_cat",
        "gallera_general",
        "gallera_lang", "gallera_chlists",
        "gallera_tracks", "gallera_eprog",
        "gallera_boomer", "gallera_side", "gallera_homelayout", "gallera_boomerlayout",
        "gallera_privatecats", "gallera_sync", "gallera_audio", "gallera_catorder",
        "gallera_dual", "gallera_live", "gallera_hidecats", "gallera_browselang", "gallera_ignored",
        "gallera_livequal", "gallera_importedlists", "gallera_newep", "gallera_resumelog", "gallera_playerbtns",
        "gallera_sportfavs", "gallera_sportalerts", "gallera_sportleagues", "gallera_sporthub", "gallera_sportfix", "gallera_sportset",
    )

    /**
     * Profile 0 keeps the bare store name, so "gallera_lib" stays "gallera_lib" for id 0 and becomes
     * "gallera_lib_p2" for id 2.
     */
    fun scopedName(base: String, id: Int): String =
        if (id == 0) base else "${base}_p$id"
}

@Composable
fun ProfilePicker(onSelect: (Int) -> Unit) {
    val context = LocalContext.current
    // Id of the profile the user picked while the PIN pad is showing. Null means the grid is
    // shown.
    var pendingProfile by remember { mutableStateOf<Int?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }

    // Copied into a local val so the closure below can pass a non-null id to onSelect.
    val locked = pendingProfile
    if (locked != null) {
        // The active profile is locked by parental controls: its PIN is required before switching.
        Box(Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.Center) {
            Box(Modifier.width(420.dp), contentAlignment = Alignment.TopStart) {
                PinPad(
                    "Enter PIN",
                    "The last used profile is locked by parental controls. Enter its PIN to switch.",
                    pinError,
                    { entered: String ->
                        if (Parental.verifyFor(context, Profiles.active, entered)) {
                            // The pending state is cleared before onSelect, so a recomposition
                            // shows the grid instead of the PIN pad.
                            pendingProfile = null
                            pinError = null
                            onSelect(locked)
                        } else pinError = Parental.pinError()
                    },
                    { pendingProfile = null; pinError = null }
                )
            }
        }
        // Returning early means the grid and its focus effect are not composed while the PIN pad
        // is shown.
        return
    }

    // Switching away from a locked active profile asks for its PIN first.
    val selectOrAskPin: (Int) -> Unit = { id ->
        if (id != Profiles.active && Parental.profileLocked(context, Profiles.active)) {
            pendingProfile = id
        } else {
            onSelect(id)
        }
    }

    val requester = remember { FocusRequester() }
    // Computed once. If the active id is missing, the first tile gets the focus requester.
    val activeIndex = remember {
        Profiles.list.indexOfFirst { it.id == Profiles.active }.coerceAtLeast(0)
    }
    // Retry briefly until the focus target accepts focus.
    LaunchedEffect(Unit) {
        // Waits 150 ms and then makes up to eight attempts 80 ms apart, the last at 710 ms.
        // runCatching treats a thrown error like a refused request.
        delay(150)
        repeat(8) {
            if (runCatching { requester.requestFocus() }.getOrDefault(false)) {
                return@LaunchedEffect
            }
            delay(80)
        }
    }

    Box(Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(36.dp)) {
            Text("Who's watching?", fontSize = 38.sp, fontWeight = FontWeight.ExtraBold, color = Color.White)
            Row(horizontalArrangement = Arrangement.spacedBy(28.dp), verticalAlignment = Alignment.Top) {
                Profiles.list.forEachIndexed { i, p ->
                    var f by remember { mutableStateOf(false) }
                    Column(
                        Modifier
                            .clip(RoundedCornerShape(DS.radiusL))
                            .then(if (i == activeIndex) Modifier.focusRequester(requester) else Modifier)
                            .onFocusChanged { f = it.isFocused }
                            .clickable { selectOrAskPin(p.id) }
                            .padding(14.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        Box(
                            Modifier.size(110.dp).clip(CircleShape)
                                .background(if (f) accent2 else surf2)
                                .border(3.dp, if (f) Color.White else DS.overlay2, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            // Shows the first character of the display name in upper case as the
                            // avatar letter.
                            BasicText(Profiles.displayName(p).take(1).uppercase(),
                                style = TextStyle(color = if (f) Color.Black else Color.White, fontSize = 48.sp, fontWeight = FontWeight.ExtraBold))
                        }
                        BasicText(Profiles.displayName(p),
                            style = TextStyle(color = if (f) Color.White else muted, fontSize = 20.sp, fontWeight = FontWeight.SemiBold))
                    }
                }
            }
        }
    }
}
