package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf

// ---- favorites & watch-later -------------------------------------------------
object Library {
    val favs = mutableStateListOf<String>()
    val watch = mutableStateListOf<String>()

    private fun prefs(ctx: Context): SharedPreferences = Profiles.sp(ctx, "gallera_lib")

    /** Writes the new favorites order and syncs/persists it — only when it actually changed. */
    private fun setFavs(ctx: Context, newFavs: List<String>) {
        // An unchanged order returns early, with no store write and no CloudSync change notice.
        if (newFavs == favs.toList()) return
        favs.clear(); favs.addAll(newFavs)
        // Ids are stored one per line. Blank lines are dropped when reading back.
        prefs(ctx).edit().putString("favs", favs.joinToString("\n")).apply()
        CloudSync.noteChange(ctx)
    }

    /** Moves [id] to the top of the favorites order. [currentList] is the displayed favorites list. */
    fun favToTop(ctx: Context, currentList: List<String>, id: String) =
        setFavs(ctx, FavOrderLogic.toTop(favs.toList(), currentList, id))

    /** Moves the favorite [id] to position [to]. [currentList] is the displayed favorites list. */
    fun moveFav(ctx: Context, currentList: List<String>, id: String, to: Int) =
        setFavs(ctx, FavOrderLogic.move(favs.toList(), currentList, id, to))

    fun init(ctx: Context) {
        // Each list is loaded only while it is still empty, so a repeated call keeps the in-memory
        // lists. Call reload to force a re-read.
        if (favs.isEmpty()) {
            favs.addAll(
                (prefs(ctx).getString("favs", "") ?: "").split("\n").filter { it.isNotBlank() },
            )
        }
        if (watch.isEmpty()) {
            watch.addAll(
                (prefs(ctx).getString("watch", "") ?: "").split("\n").filter { it.isNotBlank() },
            )
        }
    }
    /** Re-reads both lists from the store, replacing them only when they differ. */
    fun reload(ctx: Context) {
        val f = (prefs(ctx).getString("favs", "") ?: "").split("\n").filter { it.isNotBlank() }
        val w = (prefs(ctx).getString("watch", "") ?: "").split("\n").filter { it.isNotBlank() }
        // Comparing first spares observers of the state lists a clear-and-refill when nothing
        // changed.
        if (f != favs.toList()) { favs.clear(); favs.addAll(f) }
        if (w != watch.toList()) { watch.clear(); watch.addAll(w) }
    }
    fun isFav(id: String) = favs.contains(id)
    fun isWatch(id: String) = watch.contains(id)
    fun toggleFav(ctx: Context, id: String) {
        // A failed remove means the id was absent, so it is added at the front and new entries
        // show first.
        if (!favs.remove(id)) favs.add(0, id)
        prefs(ctx).edit().putString("favs", favs.joinToString("\n")).apply()
        CloudSync.noteChange(ctx)
    }
    fun toggleWatch(ctx: Context, id: String) {
        if (!watch.remove(id)) watch.add(0, id)
        prefs(ctx).edit().putString("watch", watch.joinToString("\n")).apply()
        CloudSync.noteChange(ctx)
    }
}
