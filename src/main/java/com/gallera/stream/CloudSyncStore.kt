/*
 * Stores each synced document's cache as one JSON string per account and name in private
 * preferences.
 */
package com.gallera.stream

import android.content.Context
import org.json.JSONObject

/** The [CloudSyncCache] of each synced document, kept per account so another sign-in starts fresh. */
class CloudSyncStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("vortex_cloud_sync_cache", Context.MODE_PRIVATE)

    /**
     * Joins account and name with a slash, e.g. "a" and "b" give "a/b".
     */
    private fun key(accountKey: String, name: String) = "$accountKey/$name"

    fun read(accountKey: String, name: String): CloudSyncCache {
        // A missing or unparsable entry yields a fresh default cache.
        val raw = prefs.getString(key(accountKey, name), null) ?: return CloudSyncCache()
        return runCatching {
            val o = JSONObject(raw)
            CloudSyncCache(
                etag = if (o.isNull("etag")) null else o.optString("etag"),
                document = if (o.isNull("document")) null else o.optString("document"),
                lastPushMs = o.optLong("lastPushMs"),
                pulled = o.optBoolean("pulled"),
            )
        }.getOrDefault(CloudSyncCache())
    }

    fun write(accountKey: String, name: String, cache: CloudSyncCache) {
        val o = JSONObject()
            .put("etag", cache.etag ?: JSONObject.NULL)
            .put("document", cache.document ?: JSONObject.NULL)
            .put("lastPushMs", cache.lastPushMs)
            .put("pulled", cache.pulled)
        // `apply()` saves in the background without waiting.
        prefs.edit().putString(key(accountKey, name), o.toString()).apply()
    }
}
