package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** Trakt watch sync: imports watched and watchlist titles from Trakt into the local lists;
 *  nothing is pushed back. */
object TraktSync {
    private const val PREFS = "gallera_trakt"
    private const val LAST = "lastSync"
    private const val SUMMARY = "lastSummary"
    private const val INTERVAL = "autoInterval"
    private val JSON = "application/json".toMediaType()
    /**
     * SupervisorJob keeps the scope alive after a failed launch, so later syncs can still start.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var running by mutableStateOf(false); private set
    var status by mutableStateOf(""); private set

    enum class Result { OK, NOT_CONNECTED, NO_PLAYLIST, SIGN_IN_AGAIN, NETWORK }

    class Resp(val code: Int, val body: String, val pageCount: Int?)

    private fun prefs(c: Context) =
        c.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Set by the last refresh when Trakt answered with a 4xx, i.e. refused the refresh token. */
    @Volatile
    private var lastRefused = false

    /** Trades the refresh token for new tokens and saves them. Null on any failure. */
    private fun refresh(c: Context, tokens: TraktLogic.Tokens, clientId: String): TraktLogic.Tokens? {
        // Cleared on every call so a refusal seen by an earlier refresh never decides the result
        // of this one.
        lastRefused = false
        val req = TraktSyncLogic.refreshBody(tokens.refresh, clientId, TraktLogic.REDIRECT_URI)
            .toRequestBody(JSON)
        val body = try {
            Net.base.newCall(
                Request.Builder().url("https://api.trakt.tv/oauth/token")
                    .header("User-Agent", "Wicked Vortex/1.1.23").post(req).build())
                .execute().use { resp ->
                    if (!resp.isSuccessful) {
                        // Only a 4xx counts as a refusal. A 5xx, a timeout or an unreadable reply
                        // leaves this false, so the caller reports NETWORK rather than asking the
                        // user to sign in again.
                        lastRefused = resp.code in 400..499
                        return null
                    }
                    resp.body?.string().orEmpty()
                }
        } catch (_: Exception) { return null }
        val fresh = runCatching { JSONObject(body) }.getOrNull() ?: return null
        val tokens = TraktLogic.tokensFrom(
            fresh.optString("access_token"), fresh.optString("refresh_token"),
            fresh.optLong("expires_in", 0L), System.currentTimeMillis()) ?: return null
        // New tokens are handed back only once they are stored; if saving fails the caller sees a
        // failed refresh.
        return if (!TraktAuth.save(c, tokens)) null else tokens
    }

    /** Runs on Dispatchers.IO: every request here blocks. */
    private suspend fun run(c: Context): Result {
        val tokens = TraktAuth.load(c) ?: return Result.NOT_CONNECTED
        val clientId = "".trim()
        if (!TraktLogic.hasClientId(clientId)) return Result.NOT_CONNECTED
        val access = if (TraktLogic.isAccessValid(System.currentTimeMillis(), tokens.expiresAtMs))
            tokens else refresh(c, tokens, clientId)
                ?: return if (lastRefused) Result.SIGN_IN_AGAIN else Result.NETWORK

        // Match before the first request: an empty catalogue means there is nothing to import
        // against, and there is no point paging through years of history to find that out.
        val catalogue = PlaylistStore.channels
        if (catalogue.isEmpty()) return Result.NO_PLAYLIST

        // Four endpoints, read with the good token and collected in memory.
        var reads = readAll(clientId, access)
        if (reads == null) {
            // The token can die between the expiry check and the reads. One refresh, one retry.
            val renewed = refresh(c, access, clientId) ?: return if (lastRefused) Result.SIGN_IN_AGAIN else Result.NETWORK
            reads = readAll(clientId, renewed) ?: return Result.NETWORK
        }
        val plan = TraktSyncLogic.plan(
            watchedMovies = TraktSyncLogic.parseWatchedMovies(reads[0]),
            watchedShows = TraktSyncLogic.parseWatchedShows(reads[1]),
            watchlist = TraktSyncLogic.parseWatchlist(reads[2], false) +
                TraktSyncLogic.parseWatchlist(reads[3], true),
            catalog = catalogue,
            localWatched = { series -> EpProgress.of(c, series).keys.takeIf { it.isNotEmpty() } },
            newWatchlistUsed = EpProgress.count(c),
            newWatchlistCap = EpProgress.capacity())

        // The lists are written only after all four reads have succeeded and the plan is built.
        withContext(Dispatchers.Main) {
            ImportedLists.set(c, "Trakt", ListImportLogic.Status.WATCHED, plan.watchedIds)
            ImportedLists.set(c, "Trakt", ListImportLogic.Status.WATCHLIST, plan.watchlistIds)
            // Additive: only adds watched marks.
            for ((sk, record) in plan.marks) EpProgress.addWatched(c, sk, record)
        }
        val summary = "${plan.watchedIds.size} watched · ${plan.watchlistIds.size} on the watchlist"
        // The time and summary are stored only on OK, so a failed sync leaves autoSync due and it
        // tries again on the next call.
        prefs(c).edit().putLong(LAST, System.currentTimeMillis()).putString(SUMMARY, summary).apply()
        Diag.note(
            "Trakt sync: ${plan.read} titles read, ${plan.watchedIds.size} watched and " +
                "${plan.watchlistIds.size} on the watchlist found in the playlist, " +
                "${plan.marks.size} titles got watched marks")
        return Result.OK
    }

    private fun get(path: String, clientId: String, access: String): Resp? = try {
        val req = Request.Builder().url("https://api.trakt.tv$path")
            .apply {
                for ((name, value) in TraktSyncLogic.headers(clientId, access, "Wicked Vortex/1.1.23"))
                    header(name, value)
            }
            .get().build()
        Net.base.newCall(req).execute().use { resp ->
            Resp(resp.code, resp.body?.string().orEmpty(),
                resp.header("X-Pagination-Page-Count")?.trim()?.toIntOrNull())
        }
    } catch (_: Exception) { null }

    /** Pages through one endpoint, joining the array items of all pages. Null when any page fails
     *  or the token is refused. */
    private fun readPages(clientId: String, access: TraktLogic.Tokens,
                          path: (page: Int) -> String): String? {
        val collected = JSONArray()
        var page = 1
        while (true) {
            val resp = get(path(page), clientId, access.access) ?: return null
            // 401 means the access token was refused. Returning null makes run refresh once and
            // retry. Other codes fall through, and a body that is not a JSON array also gives
            // null.
            if (resp.code == 401) return null
            val arr = runCatching { JSONArray(resp.body) }.getOrNull() ?: return null
            for (i in 0 until arr.length()) collected.put(arr.get(i))
            // The page count header may be missing, so hasNextPage also gets the size of this
            // page.
            if (!TraktSyncLogic.hasNextPage(page, resp.pageCount, arr.length())) break
            page++
        }
        return collected.toString()
    }

    private fun readAll(clientId: String, access: TraktLogic.Tokens): List<String>? {
        val out = ArrayList<String>(4)
        val paths = listOf<(Int) -> String>(
            { TraktSyncLogic.watchedPath(false, it) },  // watched movies
            { TraktSyncLogic.watchedPath(true, it) },   // watched shows
            { TraktSyncLogic.watchlistPath(false, it) }, // watchlist movies
            { TraktSyncLogic.watchlistPath(true, it) })  // watchlist shows
        // The order fixes the indices that run reads as reads[0] to reads[3]. One failed endpoint
        // drops all four, so nothing is imported from a partial read.
        for (path in paths) out.add(readPages(clientId, access, path) ?: return null)
        return out
    }

    fun lastSyncMs(c: Context) = prefs(c).getLong(LAST, 0)
    fun lastSummary(c: Context) = prefs(c).getString(SUMMARY, "") ?: ""

    // ── Scheduled sync ──────────────────────────────────────────────────────

    /** Interval between automatic syncs in ms, six hours by default. */
    fun autoInterval(c: Context) =
        prefs(c).getLong(INTERVAL, 21600000L)

    /** Starts a sync when one is due, Trakt is connected and a playlist is loaded. Cheap no-op
     *  otherwise. */
    fun autoSync(c: Context) {
        val app = c.applicationContext
        // A sync that is already running is never queued a second time.
        if (running || !TraktAuth.isConnected(app)) return
        val idle = !TraktSyncLogic.autoDue(System.currentTimeMillis(),
            lastSyncMs(app), autoInterval(app))
        if (idle || PlaylistStore.channels.isEmpty()) return
        syncAsync(app)
    }

    fun setAutoInterval(c: Context, ms: Long) {
        prefs(c).edit().putLong(INTERVAL, ms).apply()
    }

    /** Forget this device's Trakt connection, clear the lists imported from Trakt and make a
     *  best-effort attempt to revoke the token upstream. */
    fun disconnect(c: Context) {
        val app = c.applicationContext
        // Loaded before signOut, while the tokens can still be read, so the revoke below has a
        // token to send.
        val tokens = TraktAuth.load(app)
        TraktAuth.signOut(app)
        for (s in ListImportLogic.Status.values()) {
            ImportedLists.set(app, "Trakt", s, emptyList())
        }
        prefs(app).edit().remove(LAST).remove(SUMMARY).apply()
        status = ""
        if (tokens != null) {
            scope.launch {
                // Failures are ignored here: the local sign-out and list clearing above have
                // already happened.
                runCatching {
                    val body = JSONObject()
                        .put("token", tokens.access)
                        .put("client_id", "".trim())
                        .toString().toRequestBody(JSON)
                    Net.base.newCall(
                        Request.Builder().url("https://api.trakt.tv/oauth/revoke")
                            .post(body).build())
                        .execute().close()
                }
            }
        }
    }

    fun syncAsync(c: Context) {
        val app = c.applicationContext
        if (running) return
        // Set before the coroutine starts, so a second call from the same thread returns at the
        // check above.
        running = true
        scope.launch {
            // running is cleared in finally even when run throws. Any exception is reported as
            // NETWORK.
            val result = try { run(app) } catch (_: Exception) { Result.NETWORK } finally { running = false }
            status = when (result) {
                Result.OK -> lastSummary(app)
                Result.NOT_CONNECTED -> "Not connected to Trakt."
                Result.NO_PLAYLIST -> "Load a playlist first, then sync."
                Result.SIGN_IN_AGAIN -> "Trakt refused the sign-in. Please connect again."
                Result.NETWORK -> "Trakt cannot be reached right now. Try again later."
            }
        }
    }
}
