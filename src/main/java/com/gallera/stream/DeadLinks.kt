/*
 * Tracks failing links in a map from URL hash code to a failures, last-failure-time and permanent
 * triple, mirrored into the gallera_dead shared preferences and loaded once by init. fail and ok
 * change the map and the preferences together and recompute count from DeadLinkLogic.dead, while
 * isDead and filter only read the map. Keys starting with an underscore hold settings such as the
 * hide flag, not link records. Methods taking a Context call init first; isDead and filter do not,
 * so they see an empty map until init has run.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object DeadLinks {
    private val map = HashMap<Int, Triple<Int, Long, Boolean>>()
    @Volatile private var inited = false
    private const val MAX = 3000

    var count by mutableIntStateOf(0); private set
    var hide by mutableStateOf(false); private set
    var version by mutableIntStateOf(0); private set    // bump triggers recomposition/filter recompute

    private fun prefs(ctx: Context) = ctx.applicationContext.getSharedPreferences("gallera_dead", 0)

    @Synchronized
    fun init(ctx: Context) {
        // The flag is set before loading, so the init calls made by fail, ok and setHide return at
        // once after the first load.
        if (inited) return; inited = true
        val sp = prefs(ctx)
        hide = sp.getBoolean("_hide", false)
        for ((k, v) in sp.all) {
            // Settings keys such as _hide are skipped; every other key is a hash code written by
            // fail.
            if (k.startsWith("_")) continue
            val t = DeadLinkLogic.decode(v as? String) ?: continue
            k.toIntOrNull()?.let { map[it] = t }
        }
        count = map.values.count { DeadLinkLogic.dead(it.first, it.third) }
        version++
    }

    @Synchronized
    fun fail(ctx: Context, url: String, permanent: Boolean) {
        init(ctx)
        // Links are keyed by String.hashCode, so two URLs with the same hash share one record.
        val h = url.hashCode()
        val prev = map[h]
        val f = (prev?.first ?: 0) + 1
        val at = System.currentTimeMillis()
        // Sticky: once marked permanent, the flag stays set.
        val perm = permanent || prev?.third == true
        map[h] = Triple(f, at, perm)
        val ed = prefs(ctx).edit().putString(h.toString(), DeadLinkLogic.encode(f, at, perm))
        if (map.size > MAX) {                                  // bound the map: drop oldest
            // Entries with the oldest failure time are dropped from both the map and the pending
            // edit; for example, at 3001 entries only the single oldest is removed.
            map.entries.sortedBy { it.value.second }.take(map.size - MAX).forEach { e -> map.remove(e.key); ed.remove(e.key.toString()) }
        }
        ed.apply()
        count = map.values.count { DeadLinkLogic.dead(it.first, it.third) }
    }

    @Synchronized
    fun ok(ctx: Context, url: String) {
        init(ctx)
        if (map.remove(url.hashCode()) != null) { prefs(ctx).edit().remove(url.hashCode().toString()).apply(); count = map.values.count { DeadLinkLogic.dead(it.first, it.third) } }
    }

    @Synchronized
    fun isDead(url: String): Boolean {
        if (url.isEmpty()) return false
        val t = map[url.hashCode()] ?: return false
        return DeadLinkLogic.dead(t.first, t.third)
    }

    /** Hide-dead filter: drops items whose link has been marked dead. Series are never dropped
     *  here. */
    @Synchronized
    fun filter(list: List<Item>): List<Item> = if (map.isEmpty()) list else list.filter { it.kind == Kind.SERIES || !isDead(it.url) }

    @Synchronized
    fun clear(ctx: Context) { map.clear(); prefs(ctx).edit().clear().putBoolean("_hide", hide).apply(); count = 0; version++ }

    fun setHide(ctx: Context, v: Boolean) { init(ctx); hide = v; prefs(ctx).edit().putBoolean("_hide", v).apply(); version++ }
}
