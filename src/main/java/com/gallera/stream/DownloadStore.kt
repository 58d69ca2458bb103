package com.gallera.stream

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.media3.common.MimeTypes
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadIndex
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object DownloadStore {
    // Done / failed sentinels (beyond 0..99 partial %), shared with the UI layer.
    const val DONE = 100
    const val FAILED = -2

    private const val PREFS = "gallera_vod"

    /** Source URL of this item's finished download, or null. */
    fun localUrlFor(context: Context, item: Item): String? {
        val id = DownloadLogic.keyFor(item)
        return all(context).firstOrNull { it.request.id == id && it.state == Download.STATE_COMPLETED }?.request?.uri?.toString()
    }

    @Volatile private var appContext: Context? = null
    private var manager: DownloadManager? = null
    private var store: SimpleCache? = null
    /** Expiry input: last time an item was played; an item never seen before counts as used now. */
    private fun lastUsed(context: Context, id: String, default: Long): Long =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getLong("used_$id", 0L).takeIf { it > 0L } ?: default.also {
                context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("used_$id", it).apply()
            }

    /** Downloads stored in FILES dir — survives the app's cache-clearing; only app
     *  uninstall removes them. */
    fun folder(context: Context) = File(
        context.getExternalFilesDir(null) ?: context.filesDir,
        DownloadLogic.folderName(Profiles.scopedName("downloads", Profiles.active)),
    )

    /** Free space in the download folder — drives the "insufficient space" refusal up front. */
    fun freeBytes(context: Context): Long = runCatching {
        // Any failure, including a missing storage volume, is reported as 0 free bytes.
        val f = folder(context); f.mkdirs(); f.usableSpace
    }.getOrDefault(0L)

    /** Auto-delete after N days unused (0 = off). */
    fun autoDeleteDays(context: Context): Int = runCatching {
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("auto_days", 0)
    }.getOrDefault(0)

    private val bg = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Delete completed downloads unused for ≥ N days. */
    fun cleanup(context: Context) {
        val days = autoDeleteDays(context)
        // Zero or negative disables auto-delete.
        if (days <= 0) return
        val now = System.currentTimeMillis()
        all(context)
            .filter { it.state == Download.STATE_COMPLETED }
            .filter { DownloadLogic.expired(lastUsed(context, it.request.id, now), now, days) }
            .forEach { d -> Handler(Looper.getMainLooper()).post {
                removeId(context, d.request.id)
            } }
    }

    fun wifiOnly(context: Context): Boolean = runCatching {
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("wifi_only", false)
    }.getOrDefault(false)

    fun setWifiOnly(context: Context, on: Boolean) {
        // A failed preference write is ignored; the live requirements are still applied.
        runCatching { context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("wifi_only", on).apply() }
        // Apply live to the running manager (takes effect mid-flight, not just on the next enqueue).
        manager(context).setRequirements(requirementsFor(on))
    }

    private fun requirementsFor(wifiOnly: Boolean) =
        Requirements(if (wifiOnly) Requirements.NETWORK_UNMETERED else Requirements.NETWORK)

    fun setAutoDeleteDays(context: Context, days: Int) {
        runCatching { context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("auto_days", days).apply() }
        // Runs immediately so a shortened period deletes expired items now.
        bg.launch { cleanup(context) }   // off-main
    }

    /**
     * Single manager and cache per process; a SimpleCache folder can be held by only one instance
     * at a time.
     */
    @Synchronized
    fun manager(context: Context): DownloadManager {
        manager?.let { return it }
        val app = context.applicationContext
        val db = StandaloneDatabaseProvider(app.applicationContext)
        val dir = folder(app).also { it.mkdirs() }
        // The store is assigned here, so playbackFactory calls manager() before using it.
        val cache = SimpleCache(dir, NoOpCacheEvictor(), db).also { store = it }
        // Redirects may switch between http and https; connect gives up after 15 s, and a stalled
        // read after 30 s.
        val http = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setConnectTimeoutMs(15_000).setReadTimeoutMs(30_000)
        return DownloadManager(
            app, db, cache,
            DefaultDataSource.Factory(app, http),
            Executors.newFixedThreadPool(2),
        ).apply {
            // One transfer at a time.
            setMaxParallelDownloads(1)
            setRequirements(requirementsFor(wifiOnly(app)))
            addListener(DownloadStoreListener())
            // Fills progress and doneIds from downloads persisted before this process started.
            all(downloadIndex).forEach { update(it) }   // seed progress from the stored downloads
        }.also { manager = it }.also {
            bg.launch { cleanup(app) }   // apply auto-delete off-main once
        }
    }

    /** Every stored download, finished and failed ones included. */
    private fun all(context: Context): List<Download> = all(manager(context).downloadIndex)

    private fun all(index: DownloadIndex): List<Download> = index.getDownloads().use { c ->
        buildList { while (c.moveToNext()) add(c.download) }
    }

    val progress: SnapshotStateMap<String, Int> = mutableStateMapOf()   // itemId → 0..100

    /**
     * Keyed by URL because the playback data source only sees URIs, not item ids.
     */
    internal val doneIds = ConcurrentHashMap<String, String>() // url → content id (done)

    internal fun update(download: Download) {
        val url = download.request.uri.toString()
        // A DOWNLOADING update leaves any existing entry; every other non-complete state drops the
        // URL.
        if (download.state == Download.STATE_COMPLETED) {
            doneIds[url] = download.request.id
        } else if (download.state != Download.STATE_DOWNLOADING) {
            doneIds.remove(url)
        }
        // Sentinels as partial % COLLIDE — map terminal states out.
        progress[download.request.id] = when (download.state) {
            Download.STATE_COMPLETED -> DONE
            Download.STATE_FAILED -> FAILED
            else -> download.percentDownloaded.toInt().coerceIn(0, 99)
        }
    }

    // false = refused (unsupported URL or no space).
    fun enqueue(context: Context, item: Item, url: String, resolved: String? = null): Boolean {
        val playUrl = resolved ?: url
        // Refused requests leave no progress entry behind.
        if (!DownloadLogic.supported(playUrl) || !DownloadLogic.hasRoom(DownloadStore.freeBytes(context))) return false
        val id = DownloadLogic.keyFor(item)
        progress[id] = 0   // shows progress immediately
        // Explicit MIME for HLS / DASH URLs; DASH wins when both match.
        val hlsType = if (HlsLogic.isHls(playUrl)) MimeTypes.APPLICATION_M3U8 else null
        // A URL matching both checks gets the DASH type; one matching neither is sent with no MIME
        // type.
        val mimeType = if (DownloadLogic.isDash(playUrl)) MimeTypes.APPLICATION_MPD else hlsType
        val request = DownloadRequest.Builder(id, Uri.parse(playUrl))
            .setMimeType(mimeType)
            .setData(item.title.toByteArray(Charsets.UTF_8))
            .build()
        DownloadService.sendAddDownload(context, VodDownloadService::class.java, request, true)
        return true
    }

    /** Picks the highest-bandwidth HLS variant off the main thread, then enqueues on main. */
    fun startBest(context: Context, item: Item, url: String) {
        val app = context.applicationContext
        bg.launch {
            // For non-HLS URLs, a failed fetch or no variants, best is null and the original URL
            // is enqueued.
            val best = if (HlsLogic.isHls(url)) {
                (EpgNet.fetch(url)?.let { HlsLogic.variants(it, url) } ?: emptyList())
                    .maxByOrNull { it.bandwidth }?.uri
            } else null
            Handler(Looper.getMainLooper()).post { enqueue(app, item, url, resolved = best) }
        }
    }

    fun pause(context: Context, id: String) {
        // Any non-zero stop reason halts the download; resume clears it with STOP_REASON_NONE.
        DownloadService.sendSetStopReason(context, VodDownloadService::class.java, id, 1, false)
    }

    fun resume(context: Context, id: String) {
        DownloadService.sendSetStopReason(context, VodDownloadService::class.java, id, Download.STOP_REASON_NONE, false)
    }

    /** Retry WITHOUT duplicating: remove-send, resend ~.5s later from the live record. */
    fun retry(context: Context, id: String) {
        // An unknown id does nothing; the request is captured before removal so it can be re-added
        // unchanged.
        val request = all(context).firstOrNull { it.request.id == id }?.request ?: return
        DownloadService.sendRemoveDownload(context, VodDownloadService::class.java, id, false)
        // The delay lets the removal be processed before the same id is added again.
        Handler(Looper.getMainLooper()).postDelayed(
            { DownloadService.sendAddDownload(context, VodDownloadService::class.java, request, true) }, 500,
        )
    }

    /** Read-only cache-backed factory: URIs with a local download are served from the store. */
    fun playbackFactory(context: Context, upstream: DataSource.Factory): DataSource.Factory {
        manager(context)   // open the store
        appContext = context.applicationContext
        return CacheDataSource.Factory()
            .setCache(store!!).setUpstreamDataSourceFactory(upstream).setCacheWriteDataSinkFactory(null)
            .let { f -> DataSource.Factory { DownloadAwareDataSource(f.createDataSource(), upstream.createDataSource(), { uri -> isLocal(uri) }) } }
    }

    /** True when the URI finished downloading (marking it used) or has cached bytes. */
    private fun isLocal(uri: Uri): Boolean {
        doneIds[uri.toString()]?.let { id ->
            touch(id)
            return true
        }
        // Probes one byte at offset 0, keyed by the URI string.
        return (store?.getCachedLength(uri.toString(), 0L, 1L) ?: 0L) > 0L
    }

    private fun touch(id: String) {
        val c = appContext ?: return
        val p = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // The stamp is rewritten at most once per hour of playback.
        if (now - p.getLong("used_$id", 0L) > 3_600_000L) p.edit().putLong("used_$id", now).apply()   // 1h resolution
    }

    /** True once any download has a progress entry. */
    fun hasAny(context: Context): Boolean {
        manager(context)
        return progress.isNotEmpty()
    }

    fun entries(context: Context): List<Entry> = all(context)
        .map { d ->
            val name = runCatching { String(d.request.data ?: ByteArray(0), Charsets.UTF_8) }.getOrDefault(d.request.id)
            Entry(d.request.id, name, d.state, d.bytesDownloaded, d.request.uri.toString())
        }

    /** One row of the downloads list. */
    class Entry(
        val id: String, val title: String, val state: Int, val bytes: Long,
        val url: String,
    )

    fun remove(context: Context, item: Item) = removeId(context, DownloadLogic.keyFor(item))

    fun removeId(context: Context, id: String) {
        /**
         * Clearing the stamp makes a later re-download start a fresh expiry clock.
         */
        runCatching { context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("used_$id").apply() }
        DownloadService.sendRemoveDownload(context, VodDownloadService::class.java, id, false)
    }

}
