package com.gallera.stream

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Per-profile sublist definitions, stored as JSON in SharedPreferences, together
 * with the active sublist of each profile.
 */
object SublistStore {

    private const val PREFS = "gallera"
    private const val KEY = "sublists"
    private const val ACTIVE_PREFIX = "sublist_active_"
    // Set once the active-sublist keys have been cleared.
    private const val CLEARED_FLAG = "sublists_active_cleared"

    private fun prefs(c: Context) = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    // ── Active sublist (one per profile) ──────────────────────────────────────

    /** Keys holding an active sublist, for any profile. */
    fun activeKeys(keys: Collection<String>): List<String> = keys.filter { it.startsWith(ACTIVE_PREFIX) }

    /** The selected active one of the profile, NULL if none. */
    fun active(context: Context, profile: Int): String? = prefs(context).getString(ACTIVE_PREFIX + profile, null)

    /** Sets the profile's active sublist; a null name clears it. */
    fun setActive(context: Context, profile: Int, name: String?) {
        val ed = prefs(context).edit()
        if (name == null) ed.remove(ACTIVE_PREFIX + profile) else ed.putString(ACTIVE_PREFIX + profile, name)
        ed.apply()
    }

    /** Removes every active-sublist key, only the first time it is called. */
    fun clearActiveOnce(context: Context) {
        val p = prefs(context)
        if (p.getBoolean(CLEARED_FLAG, false)) return
        val ed = p.edit()
        for (k in activeKeys(p.all.keys)) ed.remove(k)
        ed.putBoolean(CLEARED_FLAG, true).apply()  // never repeated
    }

    /** All sublists of the profile, in order. */
    fun allFor(context: Context, profile: Int): List<SublistDef> =
        decodeAll(prefs(context).getString(KEY, null))[profile].orEmpty()

    /** Adds the sublist, or replaces the one with the same name in place. */
    fun upsert(context: Context, profile: Int, def: SublistDef) {
        val cur = allFor(context, profile)
        val i = cur.indexOfFirst { it.name == def.name }
        val next = if (i >= 0) cur.toMutableList().also { it[i] = def } else cur + def
        saveFor(context, profile, next)
    }

    /** Deletes the sublist with the given name. */
    fun remove(context: Context, profile: Int, name: String) {
        saveFor(context, profile, allFor(context, profile).filterNot { it.name == name })
    }

    // ── Shared helpers ────────────────────────────────────────────────────

    fun saveFor(context: Context, profile: Int, list: List<SublistDef>) {
        val m = decodeAll(prefs(context).getString(KEY, null)).toMutableMap()
        m[profile] = list
        prefs(context).edit().putString(KEY, encodeAll(m)).apply()
    }

    fun decodeAll(raw: String?): Map<Int, List<SublistDef>> = runCatching {
        val o = JSONObject(raw ?: "{}")
        o.keys().asSequence().mapNotNull { ks ->
            val p = ks.toIntOrNull() ?: return@mapNotNull null
            val arr = o.optJSONArray(ks) ?: return@mapNotNull null
            p to (0 until arr.length()).mapNotNull { SublistDef.decode(arr.optString(it)) }
        }.toMap()
    }.getOrDefault(emptyMap())

    fun encodeAll(map: Map<Int, List<SublistDef>>): String {
        val o = JSONObject()
        for ((p, list) in map) {
            val arr = JSONArray()
            for (d in list) arr.put(d.encode())
            o.put(p.toString(), arr)
        }
        return o.toString()
    }

    // ── Backup / restore ──────────────────────────────────────────────────

    /** Exports the sublists of every profile as an indented JSON document; null if there are none. */
    fun exportAll(context: Context): String? {
        val all = decodeAll(prefs(context).getString(KEY, null))
        if (all.isEmpty()) return null
        val o = JSONObject()
        for ((p, list) in all) {
            val arr = JSONArray()
            for (d in list) arr.put(d.encode())
            o.put(p.toString(), arr)
        }
        return o.toString(2)
    }

    /** Exports one profile's sublists as {"<profile>": [...]}; null if it has none. */
    fun exportFor(context: Context, profile: Int): String? {
        val list = allFor(context, profile)
        if (list.isEmpty()) return null
        val o = JSONObject()
        val arr = JSONArray()
        for (d in list) arr.put(d.encode())
        o.put(profile.toString(), arr)
        return o.toString(2)
    }

    /** Import into a single profile: replaces ONLY the profile entry from the document. true if it was there. */
    fun importFor(context: Context, profile: Int, json: String): Boolean = runCatching {
        val arr = JSONObject(json).optJSONArray(profile.toString()) ?: return false
        val list = (0 until arr.length()).mapNotNull { SublistDef.decode(arr.optString(it)) }
        saveFor(context, profile, list)
        true
    }.getOrDefault(false)

    /** Merges the document's profiles into the stored ones; profiles not in the document are kept. */
    fun importAll(context: Context, json: String): Boolean = runCatching {
        val incoming = decodeAll(JSONObject(json).toString())
        val merged = decodeAll(prefs(context).getString(KEY, null)).toMutableMap()
        for ((p, list) in incoming) merged[p] = list
        prefs(context).edit().putString(KEY, encodeAll(merged)).apply()
        true
    }.getOrDefault(false)
}
