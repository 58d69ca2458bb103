/*
 * Keeps hidden category names in a Compose state list, loaded once from profile preferences and
 * saved back as newline-joined text after each change. Every mutator calls init first, so stored
 * names are loaded before the list is edited and overwritten.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.mutableStateListOf

// скрытые категории, хранятся построчно в настройках профиля
object HiddenCats {
    val list = mutableStateListOf<String>()
    private var inited = false
    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_hidecats")
    private fun save(c: Context) { prefs(c).edit().putString("k", list.joinToString("\n")).apply() }
    fun init(c: Context) {
        // The flag is set even when nothing is stored, so preferences are read once per process.
        if (inited) return; inited = true
        val s = prefs(c).getString("k", "") ?: ""
        list.addAll(s.split("\n").filter { it.isNotBlank() })
    }
    /**
     * A duplicate name is not added twice, but the list is still saved.
     */
    fun hide(c: Context, name: String) { init(c); if (name !in list) list.add(name); save(c) }
    fun show(c: Context, name: String) { init(c); list.remove(name); save(c) }
    fun showAll(c: Context) { init(c); list.clear(); save(c) }
}
