/*
 * Keeps the channel lists as observable Compose state and stores them. Each change runs a pure
 * ChannelListLogic transform over the current lists, replaces the state with the result and writes
 * the encoded form to preferences. Only create calls init itself, so the other mutators and byKey
 * rely on an earlier init.
 */
package com.gallera.stream

import android.content.Context

/** Gespeicherte Senderlisten — [ChannelListLogic] hat die Regeln, hier liegen Zustand und Speicherung. */
object ChannelLists {
    /**
     * Makes init load at most once, so repeated calls never append duplicate lists.
     */
    private var inited = false
    val lists = androidx.compose.runtime.mutableStateListOf<ChList>()

    private fun prefs(context: Context) =
        com.gallera.stream.Profiles.sp(context, "gallera_chlists")

    fun init(context: Context) {
        if (inited) return
        inited = true
        // A missing stored value decodes to an empty list.
        lists.addAll(ChannelListLogic.decode(prefs(context).getString("", null)))
    }

    private fun set(context: Context, next: List<ChList>) {
        // Observers see the new lists at once. apply() writes in the background.
        lists.clear(); lists.addAll(next)
        prefs(context).edit().putString("", ChannelListLogic.encode(next)).apply()
    }

    /** Liefert die neue ID; [firstId] hängt den ersten Sender gleich mit an. */
    fun create(context: Context, name: String, firstId: String? = null): Int {
        init(context)
        val next = ChannelListLogic.create(lists, name, firstId)
        set(context, next); return next.last().id
    }

    fun rename(context: Context, id: Int, name: String) = set(context, ChannelListLogic.rename(lists, id, name))
    fun delete(context: Context, id: Int) = set(context, ChannelListLogic.delete(lists, id))
    fun add(context: Context, id: Int, key: String) = set(context, ChannelListLogic.add(lists, id, key))
    fun remove(context: Context, id: Int, key: String) = set(context, ChannelListLogic.remove(lists, id, key))
    fun move(context: Context, id: Int, key: String, delta: Int) = set(context, ChannelListLogic.move(lists, id, key, delta))

    /** Die Liste zu einem Listenschlüssel, oder null. */
    fun byKey(key: String): ChList? = ChannelListLogic.idOfKey(key)?.let { id -> lists.find { it.id == id } }
}
