/*
 * Fetches a league's news articles on the IO dispatcher. Each league's list is cached by its path
 * for ten minutes. When the request returns nothing, the stale list is used instead, or an empty
 * one if there is none.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** ESPN league news. */
object SportNews {
    class Article(
        val headline: String,
        val text: String,
        val image: String?,
        val published: String,
        val league: String
    )

    private val cache = HashMap<String, Pair<Long, List<Article>>>()
    suspend fun fetch(l: SportData.League): List<Article> = withContext(Dispatchers.IO) {
        /**
         * Leagues of kind 5 get no news and skip the cache entirely.
         */
        if (l.kind == 5) return@withContext emptyList()
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[l.path] }
        /**
         * A cached list is fresh if it is under ten minutes old: one stored 9 minutes ago is
         * returned, and one stored 10 minutes ago is fetched again.
         */
        cached?.let { (
                           t,
                           a
                       ) -> if (now - t < 10 * 60_000L) return@withContext a }
        val j: JSONObject = J.get("https://site.api.espn.com/apis/site/v2/sports/${l.path}/news")
            ?: return@withContext cached?.second.orEmpty()
        val list = J.objs(j.optJSONArray("articles")).mapNotNull { o ->
            val hl = o.optString("headline").takeIf(String::isNotBlank) ?: return@mapNotNull null
            // Uses the first image of type header or Media that has a non-blank url, or null if
            // none does.
            val img =
                J.objs(o.optJSONArray("images")).firstOrNull {
                    val t = it.optString("type")
                    (t == "header" || t == "Media") && it.optString("url").isNotBlank()
                }?.optString("url")
            Article(hl, o.optString("description"), img, o.optString("published"), l.name)
        }
        synchronized(cache) { cache[l.path] = now to list }
        list
    }
}
