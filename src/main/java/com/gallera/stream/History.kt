/*
 * Keeps up to 80 recently opened ids, newest first, in a Compose state list mirrored to profile
 * preferences as newline-joined text. add moves an id to the front, trims the list, saves it and
 * notes a cloud change; reload replaces memory with disk when they differ.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.mutableStateListOf

object History {
    val ids = mutableStateListOf<String>()
    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_hist")
    fun init(c: Context) {
        // A non-empty list counts as loaded, so an empty stored history is simply re-read on each
        // call.
        if (ids.isNotEmpty()) return
        val s = prefs(c).getString("ids", "") ?: ""
        ids.addAll(s.split("\n").filter { it.isNotBlank() })
    }
    fun add(c: Context, id: String) {
        // приватка не попадает в историю и не плодит её в облаке
        if (PrivateCats.isPrivateId(id)) return
        ids.remove(id); ids.add(0, id)
        // Removing from the end drops the oldest entries; an 81st id drops exactly one.
        while (ids.size > 80) ids.removeAt(ids.size - 1)
        prefs(c).edit().putString("ids", ids.joinToString("\n")).apply()
        CloudSync.noteChange(c)
    }
    fun remove(c: Context, id: String) {
        // Returns without saving when the id was absent, avoiding a needless write.
        if (!ids.remove(id)) return
        prefs(c).edit().putString("ids", ids.joinToString("\n")).apply()
    }
    fun removeAll(c: Context, drop: Set<String>) {
        init(c); if (!ids.removeAll { it in drop }) return
        prefs(c).edit().putString("ids", ids.joinToString("\n")).apply()
    }
    // перечитать историю с диска, если она там отличается от списка в памяти
    fun reload(c: Context) {
        val s = prefs(c).getString("ids", "") ?: ""
        val disk = s.split("\n").filter { it.isNotBlank() }
        // Replacing only on a difference spares observers of the state list a clear-and-refill.
        if (disk != ids.toList()) { ids.clear(); ids.addAll(disk) }
    }
}
