package com.gallera.stream

import android.content.Context
import org.json.JSONObject

/** Per account and document, the [CloudSyncCache] of the last sync, kept in its own prefs file. */
class CloudSyncStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("vortex_cloud_sync_cache", Context.MODE_PRIVATE)

    private fun key(account: String, name: String) = "$account/$name"

    fun read(account: String, name: String): CloudSyncCache {
        val o = prefs.getString(key(account, name), null)?.let { runCatching { JSONObject(it) }.getOrNull() }
            ?: return CloudSyncCache()
        return CloudSyncCache(
            etag = o.optString("etag").ifEmpty { null },
            document = o.optString("document").ifEmpty { null },
            lastPushMs = o.optLong("lastPushMs"),
            pulled = o.optBoolean("pulled"),
        )
    }

    fun write(account: String, name: String, cache: CloudSyncCache) {
        val o = JSONObject().put("lastPushMs", cache.lastPushMs).put("pulled", cache.pulled)
        cache.etag?.let { o.put("etag", it) }
        cache.document?.let { o.put("document", it) }
        prefs.edit().putString(key(account, name), o.toString()).apply()
    }
}
