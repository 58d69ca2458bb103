package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Chiavi delle categorie private e controllo genitori: [visible] toglie dalla
 *  lista i canali nascosti, [isPrivate] dice se una categoria è privata. */
object PrivateCats {
    private const val PREFS = "gallera_privatecats"

    @Volatile var keys: Set<String> = emptySet(); private set
    /* Controllo genitori, salvato nei prefs sotto "parental". */
    var parental by mutableStateOf(false); private set
    /** Sale ogni volta che cambiano le chiavi o il controllo genitori. */
    var version by mutableIntStateOf(0); private set

    private var inited = false

    /** True quando c'è qualunque nascondiglio attivo (categorie o controllo genitori). */
    val active: Boolean get() = keys.isNotEmpty() || parental
    // Id dei canali nascosti, ricalcolati in background.
    @Volatile private var ids: Set<String> = emptySet()
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun prefs(a: Context): SharedPreferences = Profiles.sp(a, PREFS)

    fun init(a: Context) {
        // Prefs are read once; later calls keep the in-memory state.
        if (inited) return
        inited = true
        val p = prefs(a)
        keys = PrivateLogic.decode(p.getString("k", null))
        parental = p.getBoolean("parental", false)
    }

    fun isPrivate(kind: Kind, s: String): Boolean = PrivateLogic.key(kind, s) in keys

    fun reload(live: List<Item>) {
        worker.execute { ids = PrivateLogic.ids(live, keys, parental) }
    }

    /** Come [filter], ma riusa il risultato finché lista e generazione non cambiano. */
    fun visible(all: List<Item>): List<Item> {
        // With nothing hidden, the input list itself is returned and no snapshot is stored.
        if (!active) return all
        val g = gen; val s = snap
        // This is a reference check, so an equal but new list is recomputed; gen moves on every
        // change, so an older snapshot is never reused.
        if (s != null && s.all === all && s.gen == g) return s.out
        val out = PrivateLogic.visible(all, keys, parental)
        snap = Snap(all, g, out)
        return out
    }
    class Snap(val all: List<Item>, val gen: Int, val out: List<Item>)
    @Volatile private var gen = 0
    @Volatile private var snap: Snap? = null

    fun isPrivateId(id: String): Boolean = id in ids

    fun filter(live: List<Item>): List<Item> {
        if (!active) return live
        return PrivateLogic.visible(live, keys, parental)
    }

    private fun changed(a: Context, added: Boolean) {
        // Bumping gen makes visible() drop its snapshot on the next call.
        gen++
        version++
        val full = PlaylistStore.channels
        val applicationContext = a.applicationContext
        // A single worker runs recomputations in order, so ids ends up reflecting the last change.
        worker.execute {
            val hidden = PrivateLogic.ids(full, keys, parental)
            ids = hidden
            // Nascondendo, toglie i canali nascosti da History, WatchStore e ResumeLog.
            if (added && hidden.isNotEmpty()) {
                // Removals run on the main thread. Only adding a key or turning parental on
                // purges; removing a key restores nothing.
                mainHandler.post {
                    History.removeAll(applicationContext, hidden)
                    WatchStore.removeAll(applicationContext, hidden)
                    ResumeLog.removeFor(applicationContext, hidden)
                }
            }
        }
    }
    fun set(a: Context, kind: Kind, id: String, add: Boolean) {
        init(a)
        val k = PrivateLogic.key(kind, id)
        keys = if (add) keys + k else keys - k
        prefs(a).edit().putString("k", PrivateLogic.encode(keys)).apply()
        changed(a, add)
    }

    /** Controllo genitori globale. */
    fun setParental(a: Context, on: Boolean) {
        init(a)
        parental = on
        prefs(a).edit().putBoolean("parental", on).apply()
        changed(a, on)
    }
}
