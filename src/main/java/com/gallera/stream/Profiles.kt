package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** One profile: its id (0 is the main profile) and its name. */
data class Profile(val id: Int, val name: String)

object Profiles {
    const val META = "gallera_profiles"
    const val MAX = 5

    var askAtStart by mutableStateOf(true); private set
    val list = mutableStateListOf<Profile>()
    var active = 0; private set
    private var ready = false

    private fun meta(ctx: Context) =
        ctx.applicationContext.getSharedPreferences(META, Context.MODE_PRIVATE)

    fun activeName(): String = list.firstOrNull { it.id == active }?.name ?: defaultName(0)

    /** Az alapnevet lefordítja, az egyedi nevet változatlanul adja vissza. */
    fun displayName(p: Profile): String =
        if (p.name == defaultName(p.id)) Lang.tr(p.name) else p.name

    fun defaultName(id: Int): String =
        if (id == 0) "Main profile" else "Profil ${id + 1}"

    fun init(ctx: Context) {
        // Loading runs once per process. After that, memory is the source of truth and save writes
        // it back.
        if (ready) return
        ready = true
        val m = meta(ctx)
        // Entries that are not numbers are dropped. An empty result still yields profile 0.
        val ids = (m.getString("ids", "0") ?: "0").split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .ifEmpty { listOf(0) }
        list.clear()
        ids.forEach { id -> list.add(Profile(id, m.getString("name_$id", null) ?: defaultName(id))) }
        val a = m.getInt("active", 0)
        // A stored active id that no longer exists falls back to profile 0.
        active = if (a in list.map { it.id }) a else 0
        askAtStart = m.getBoolean("ask", true)
    }

    /** Rá kell-e kérdezni induláskor? Egy profilnál / kikapcsolva soha.
     *  A profilváltáskor beállított egyszeri "skip" jelzőt itt töröljük. */
    fun needsPicker(ctx: Context): Boolean {
        init(ctx)
        val m = meta(ctx)
        val skip = m.getBoolean("skip", false)
        // The skip flag only holds for one check: it is cleared before the answer is returned.
        if (skip) m.edit().putBoolean("skip", false).commit()
        return list.size > 1 && askAtStart && !skip
    }

    fun add(ctx: Context): Boolean {
        init(ctx)
        if (list.size >= MAX) return false
        // The new id is one above the highest, so ids 0,1,3 give 4. Removing the highest id frees
        // it for reuse.
        val id = (list.maxOfOrNull { it.id } ?: 0) + 1
        list.add(Profile(id, defaultName(id)))
        save(ctx); return true
    }

    /** Legfeljebb 20 karakteres nevet ment; üres névnél az alapnév áll vissza. */
    fun rename(ctx: Context, id: Int, name: String) {
        val i = list.indexOfFirst { it.id == id }
        if (i < 0) return
        // The name is trimmed before the 20-character cut.
        val clean = name.trim().take(20)
            .ifEmpty { defaultName(id) }
        list[i] = Profile(id, clean)
        save(ctx)
    }

    fun remove(ctx: Context, id: Int): Boolean {
        // Profile 0 and the active profile can never be removed; false also covers an id that is
        // not in the list.
        if (id == 0 || id == active || !list.removeAll { it.id == id }) return false
        // Only the SCOPED stores of the removed profile are wiped, so a later profile that reuses
        // this id starts empty.
        SCOPED.forEach { base -> ctx.applicationContext.getSharedPreferences(scopedName(base, id), Context.MODE_PRIVATE).edit().clear().commit() }
        save(ctx); return true
    }

    fun setAsk(ctx: Context, value: Boolean) { askAtStart = value; save(ctx) }

    private fun save(ctx: Context) {
        meta(ctx).edit()
            .putString("ids", list.joinToString(",") { it.id.toString() })
            .also { e -> list.forEach { e.putString("name_${it.id}", it.name) } }
            .putInt("active", active)
            .putBoolean("ask", askAtStart)
            .commit()
    }

    private val START_SCOPED = listOf(
        "gallera_settings",
        "gallera_general", "gallera_lib", "gallera_quality", "gallera_hist",
        "gallera_watch", "gallera_chlists", "gallera_boomer", "gallera_side",
        "gallera_homelayout", "gallera_boomerlayout", "gallera_privatecats",
        "gallera_sync", "gallera_audio", "gallera_lang",
        "gallera_catfavs", "gallera_eprog",
        "gallera_catorder",
    )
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
        for (b in START_SCOPED) app.getSharedPreferences(scopedName(b, active), Context.MODE_PRIVATE)
        for (b in START_PLAIN) app.getSharedPreferences(b, Context.MODE_PRIVATE)
    }

    fun select(ctx: Context, id: Int) {
        init(ctx)
        if (list.none { it.id == id }) return
        active = id; save(ctx)
    }

    /** Átvált a megadott profilra, és újraindítja az alkalmazást. */
    fun switchTo(ctx: Context, id: Int) {
        init(ctx)
        // Picking the current profile returns without a restart.
        if (id == active) return
        if (list.none { it.id == id }) return
        // commit is synchronous, so the new active id is stored before the restart.
        active = id; save(ctx)
        // A következő indulás kihagyja a profilválasztót
        meta(ctx).edit().putBoolean("skip", true).commit()
        restart(ctx)
    }

    /** Újraindítja az alkalmazást a RestartActivity-n keresztül. */
    fun restart(ctx: Context) {
        val app = ctx.applicationContext
        // Without a launch intent, nothing restarts.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK or android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(android.content.Intent(app, RestartActivity::class.java)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("next", intent)
            .putExtra("pid", android.os.Process.myPid()))
    }

    fun sp(ctx: Context, base: String): android.content.SharedPreferences {
        init(ctx)
        return ctx.applicationContext.getSharedPreferences(scopedName(base, active), Context.MODE_PRIVATE)
    }

    private val SCOPED = listOf(
        "gallera_settings", "gallera_lib",
        "gallera_quality", "gallera_hist", "gallera_watch", "gallera_catfavs",
        "gallera_variants", "gallera_guide", "gallera_browse", "gallera_cat",
        "gallera_general",
        "gallera_lang", "gallera_chlists",
        "gallera_tracks", "gallera_eprog",
    )

    /**
     * Profile 0 keeps the bare store name, so "gallera_lib" stays "gallera_lib" for id 0 and becomes
     * "gallera_lib_p2" for id 2.
     */
    fun scopedName(base: String, id: Int): String =
        if (id == 0) base else "${base}_p$id"
}
