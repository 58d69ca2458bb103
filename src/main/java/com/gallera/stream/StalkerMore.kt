package com.gallera.stream

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.Snapshot
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Loads further chunks of big Stalker categories in the background, one fetch
 * at a time, and folds the results into [PlaylistStore] and [added].
 */
object StalkerMore {
    const val AHEAD = 30

    /** After a chunk fetch fails, leave it alone this long before retrying. */
    private const val RETRY_AFTER_MS = 120_000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Any()

    /** Category refs per shown playlist, keyed by [refKey]. */
    private val refs = HashMap<String, MutableMap<String, StalkerLogic.CatRef>>()

    /** Category key → last failure time; ineligible for retry until [RETRY_AFTER_MS] passes. */
    private val failedAt = HashMap<String, Long>()

    /** The single in-flight background fetch. */
    private var job: Job? = null

    /** The view the running fetch serves. */
    @Volatile private var view: BrowseState? = null

    /** Bumped on attach/detach so an orphaned fetch stops instead of touching a new view. */
    @Volatile private var gen = 0

    @Volatile private var app: Context? = null

    /** Items fetched beyond the initial parse, per group, observable by Compose. */
    val added = mutableStateMapOf<String, List<Item>>()

    /** [list] with the items fetched for [group] that it doesn't already hold put first. */
    fun withAdded(group: String, list: List<Item>): List<Item> {
        val more = added[group] ?: return list
        val have = list.mapTo(HashSet()) { it.id }
        // Example: list ids [a, b] and added [c, a] give [c, a, b].
        return more.filter { it.id !in have } + list
    }

    /** Start loading [group] in the background with no view attached. */
    fun prefetch(context: Context, group: String, kinds: Set<Kind>) {
        if (group in added) return
        val ctx = context.applicationContext
        app = ctx
        synchronized(lock) {
            job?.cancel()
            view = null
            // The new generation makes any fetch still running from before stop at its next
            // liveness check.
            val myGen = ++gen
            job = scope.launch {
                // Cancellation is rethrown so the job ends cancelled. Other failures are only
                // logged.
                runCatching { next(ctx, group, kinds, null, myGen) }
                    .onFailure { if (it is CancellationException) throw it else Log.w(TAG, "prefetch failed: ${it.javaClass.simpleName}") }
            }
        }
    }

    /** Forget partial progress (start over from the beginning). */
    fun reset() {
        synchronized(lock) { refs.clear(); failedAt.clear() }
        Snapshot.withMutableSnapshot { added.clear() }
    }

    /**
     * Sum of the per-category totals for [group] in the shown playlist, or
     * `null` unless every category reports one.
     */
    fun total(context: Context, group: String, kinds: Set<Kind>): Int? {
        val url = PlaylistStore.shownUrl ?: return null
        val counts = refsFor(context, url, group, kinds).map { it.total }
        // Only trust the count once every category reports one.
        return if (counts.isNotEmpty() && counts.all { it > 0 }) counts.sum() else null
    }

    /** Category refs for [url], loaded once from the file saved beside the playlist. */
    private fun refsOf(context: Context, url: String): MutableMap<String, StalkerLogic.CatRef> =
        synchronized(lock) {
            refs.getOrPut(url) {
                val saved = runCatching {
                    PlaylistStore.stalkerMoreFile(context, url)
                        .takeIf { it.exists() }?.readText()
                }.getOrNull()
                StalkerLogic.decodeCats(saved)
                    .associateByTo(LinkedHashMap()) { refKey(it) }
            }
        }

    private fun refKey(r: StalkerLogic.CatRef) = "${r.type}\t${r.id}"

    private fun refsFor(context: Context, url: String, group: String, kinds: Set<Kind>) =
        synchronized(lock) {
            StalkerLogic.catsFor(
                refsOf(context, url).values,
                group,
                kinds.contains(Kind.MOVIE),
                kinds.contains(Kind.SERIES),
            )
        }

    /** Attach [view] to the background queue and start fetching its group. */
    fun attach(context: Context, view: BrowseState) {
        app = context.applicationContext
        synchronized(lock) {
            // Clearing job lets wantMore pass its single-flight check and start the fetch for the
            // new view.
            job?.cancel()
            job = null
            this.view = view
            gen++
        }
        wantMore(view)
    }

    /** The category was closed: stop fetching for it, keep what's been gathered. */
    fun detach() {
        synchronized(lock) {
            job?.cancel()
            job = null
            view = null
            gen++
        }
    }

    /**
     * Start the next fetch for [state]'s group if [state] is the attached view
     * and no fetch is running.
     */
    fun wantMore(state: BrowseState) {
        val ctx = app ?: return
        synchronized(lock) {
            // The identity check ignores calls from a view that has been replaced or detached.
            if (view !== state) return
            if (job?.isActive == true) return        // a fetch is running
            val myGen = gen
            val group = groupOf(state.req) ?: return
            val kinds = state.req.items.mapTo(HashSet()) { it.kind }
            job = scope.launch {
                runCatching { next(ctx, group, kinds, state, myGen) }
                    .onFailure { if (it is CancellationException) throw it else Log.w(TAG, "load failed: ${it.javaClass.simpleName}") }
            }
        }
    }

    /**
     * Load the next chunk of the first retry-eligible category for [group], fold
     * it into [PlaylistStore] and [added], and top up [state]. Stops once
     * [myGen] is superseded.
     */
    private suspend fun next(
        context: Context,
        group: String,
        kinds: Set<Kind>,
        state: BrowseState?,
        myGen: Int,
    ) {
        val url = PlaylistStore.shownUrl ?: return
        val loaded = StalkerLogic.parse(url) ?: return
        val now = System.currentTimeMillis()
        // The lock is reentrant, so refsFor taking it again inside here is fine.
        val ref = synchronized(lock) {
            refsFor(context, url, group, kinds).firstOrNull { ref ->
                (now - (failedAt[refKey(ref)] ?: 0L)) > RETRY_AFTER_MS
            }
        } ?: return
        val alive = coroutineContext
        // The callback runs during the load and throws once the view changes or the coroutine is
        // cancelled, so a superseded fetch stops mid-chunk.
        val chunk = StalkerApi.loadChunk(loaded, ref) { if (!isLive(alive, myGen)) throw CancellationException("left") }
        // The generation may change while the last step is still running; check again so nothing
        // is written for a view that has gone.
        if (!isLive(alive, myGen)) return
        val fetched = if (chunk.m3u.isBlank()) emptyList()
        else M3uParser.parse("#EXTM3U\n" + chunk.m3u)
        val news = PlaylistStore.appendItems(context, url, fetched)
        val matching = news.filter { it.group == group && it.kind in kinds }

        synchronized(lock) {
            val live = refsOf(context, url)
            // Dropping an exhausted ref makes the next call move on to the following category.
            if (chunk.done) {
                live.remove(refKey(chunk.ref))       // category exhausted upstream
            } else {
                live[refKey(chunk.ref)] = chunk.ref  // remember where to continue
            }
            if (!chunk.ok) {
                failedAt[refKey(chunk.ref)] = System.currentTimeMillis()
            }
        }
        // added keeps every kind in the group, while the view only gets the kinds it shows
        // (matching).
        val ordered = news.filter { it.group == group }
        // Both writes land in one snapshot, so Compose never sees added updated without the view's
        // items.
        Snapshot.withMutableSnapshot {
            added[group] = ordered + (added[group] ?: emptyList())
            // Prepend the fetched items to the paginator's list.
            if (state != null && matching.isNotEmpty()) {
                state.req = state.req.copy(items = matching + state.req.items)
            }
        }
        // The running job is this one and still active, so wantMore would refuse to launch;
        // clearing it first lets the next chunk start right after this one finishes.
        if (state != null && matching.isEmpty() && chunk.ok && !chunk.done) {
            // Nothing new for this view: re-open the single-flight gate and keep topping up.
            synchronized(lock) { if (myGen != gen) return; job = null }
            wantMore(state)
        }
    }

    private fun isLive(ctx: CoroutineContext, myGen: Int) = ctx.isActive && myGen == gen

    private fun groupOf(req: BrowseReq): String? {
        val group = req.items.firstOrNull()?.group ?: return null
        return group.takeIf { req.items.all { it.group == group } }
    }

    private const val TAG = "StalkerMore"
}
