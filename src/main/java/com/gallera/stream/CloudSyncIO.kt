package com.gallera.stream

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** Reads one profile's prefs and watch progress into a sync document and writes a document back. */
object CloudSyncIO {
    private fun prefs(context: Context, base: String, profile: Int) =
        context.applicationContext.getSharedPreferences(Profiles.scopedName(base, profile), Context.MODE_PRIVATE)

    private fun watchJson(context: Context, profile: Int): String =
        prefs(context, "gallera_watch", profile).getString("e", null) ?: "[]"

    /** The profile's document, or null when nothing passes [CloudSyncLogic.checked]. */
    fun export(context: Context, profile: Int, nowMs: Long, device: String): JSONObject? {
        val files = JSONObject()
        for (base in Backup.NAMES) {
            val name = Profiles.scopedName(base, profile)
            val all = prefs(context, base, profile).all
            if (all.isNotEmpty()) files.put(name, Backup.prefsToJson(all))
        }
        val progress = CloudSyncLogic.progressFromWatchJson(watchJson(context, profile))
        // The roster (profile names) travels with the default profile only.
        val roster = if (profile == 0) Backup.prefsToJson(
            context.applicationContext.getSharedPreferences("gallera_profiles", Context.MODE_PRIVATE).all) else null
        val doc = CloudSyncLogic.document(files, progress, roster, device, nowMs)
        return if (CloudSyncLogic.checked(doc) == null) null else doc
    }

    /** Writes [doc]'s files and progress into [profile]; [overwrite] lets remote values replace local ones. */
    fun apply(context: Context, profile: Int, doc: JSONObject, overwrite: Boolean): Boolean = runCatching {
        val sections = doc.optJSONObject("sections") ?: return false
        val files = sections.optJSONObject(CloudSyncLogic.SECTION_FILES) ?: JSONObject()
        for (base in files.keys()) {
            if (!SyncLogic.travels(base)) continue
            val values = files.optJSONObject(base) ?: continue
            val sp = prefs(context, base, profile)
            val e = sp.edit()
            for (k in values.keys()) {
                if (!overwrite && sp.contains(k)) continue
                values.optJSONArray(k)?.let { Backup.putTyped(e, k, it) }
            }
            e.commit()
        }
        sections.optJSONObject(CloudSyncLogic.SECTION_PROGRESS)?.let { remote ->
            val localRaw = watchJson(context, profile)
            val local = CloudSyncLogic.progressFromWatchJson(localRaw)
            val merged = if (overwrite) CloudSyncLogic.mergeProgress(local, remote) else CloudSyncLogic.mergeProgress(remote, local)
            // Rows carry no stream URL on the wire: keep the local one, else an empty one.
            val urls = runCatching { JSONArray(localRaw) }.getOrNull()?.let { a ->
                (0 until a.length()).mapNotNull { a.optJSONObject(it) }.associate { it.optString("i") to it.optString("u") }
            } ?: emptyMap()
            val rows = JSONArray(CloudSyncLogic.watchJsonFromProgress(merged))
            for (i in 0 until rows.length()) rows.getJSONObject(i).let { it.put("u", urls[it.optString("i")] ?: "") }
            prefs(context, "gallera_watch", profile).edit().putString("e", rows.toString()).commit()
        }
        true
    }.getOrDefault(false)
}
