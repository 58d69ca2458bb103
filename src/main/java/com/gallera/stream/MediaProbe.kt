package com.gallera.stream

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.MetadataRetriever
import com.google.common.util.concurrent.ListenableFuture
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.delay

/**
 * Reads codecs/resolution/HDR/audio of a playback URL before it is played:
 * the URI is opened through the same data-source chain as playback (including
 * host failover) and the container is parsed via
 * androidx.media3.exoplayer.MetadataRetriever.
 *
 * Best-effort by design: a timeout or error yields null. Results are cached
 * per URL (LRU).
 */
object MediaProbe {
    private const val TAG = "MediaProbe"
    private const val MAX_CACHED = 200

    /** Head start given to the probe before the real player prepare begins. */
    const val START_DELAY_MS = 1500L

    /** Upper bound for a single probe. */
    private const val TIMEOUT_MS = 20_000L

    /** URL -> probe result (null = probed but nothing resolved). Access-ordered LRU. */
    private val cache = object : LinkedHashMap<String, MediaProbeLogic.Info?>(64, 0.75f, true) {
        // With access order on, reads also count as use, so the least recently read or written URL
        // is evicted once a 201st entry goes in.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MediaProbeLogic.Info?>?): Boolean = size > MAX_CACHED
    }

    /** Awaits the retriever's track groups. A failure surfaces as its cause; cancelling the
     *  coroutine cancels the future. */
    private suspend fun awaitGroups(retriever: MetadataRetriever): TrackGroupArray =
        suspendCancellableCoroutine { cont ->
            val future: ListenableFuture<TrackGroupArray> = retriever.retrieveTrackGroups()
            // The listener runs on whichever thread completes the future, so the coroutine resumes
            // there and withContext moves it back.
            future.addListener({
                try {
                    cont.resume(future.get())
                } catch (e: ExecutionException) {
                    // Unwrapping ExecutionException lets callers see the retriever's own failure.
                    cont.resumeWithException(e.cause ?: e)
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                }
            }, { runnable -> runnable.run() })
            // Cancellation, including withTimeout expiry, cancels the pending groups future.
            cont.invokeOnCancellation { future.cancel(true) }
        }

    private suspend fun read(ctx: Context, url: String): MediaProbeLogic.Info {
        val raw = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(10_000)
            .setReadTimeoutMs(15_000)
        // Same factory chain as playback: failover over the default data source,
        // fed into CaptionFormats' media source factory.
        val factory = CaptionFormats.sourceFactory(
            ctx,
            HostFailover.DataSourceWrapper.Factory(DefaultDataSource.Factory(ctx, raw)),
        )
        val params = MediaItem.Builder()
            .setUri(url)
            .build()
        val mr = MetadataRetriever.Builder(ctx, params).setMediaSourceFactory(factory).build()
        // The retriever is closed on success, failure and cancellation alike.
        try {
            val groups = awaitGroups(mr)
            val tracks = ArrayList<MediaProbeLogic.Track>()
            // All formats of all groups go into one flat list, in group order.
            for (i in 0 until groups.length) {
                val group = groups[i]
                for (j in 0 until group.length) {
                    val f = group.getFormat(j)
                    tracks += MediaProbeLogic.Track(
                        mime = f.sampleMimeType,
                        codecs = f.codecs,
                        width = f.width,
                        height = f.height,
                        colorTransfer = f.colorInfo?.colorTransfer
                            ?: androidx.media3.common.Format.NO_VALUE,
                        channels = f.channelCount,
                        language = f.language,
                    )
                }
            }
            return MediaProbeLogic.describe(tracks)
        } finally {
            mr.close()
        }
    }

    /**
     * Both cache methods lock, because an access-ordered LinkedHashMap reorders entries on get.
     */
    @Synchronized
    private fun store(url: String, info: MediaProbeLogic.Info?) { cache[url] = info }

    /** Cache lookup: (hit, result). */
    @Synchronized
    fun cached(url: String): Pair<Boolean, MediaProbeLogic.Info?> =
        if (url in cache) true to cache[url] else false to null

    /** Probe a URL, using/filling the shared cache. Null = unknown/timed out. */
    suspend fun probe(ctx: Context, url: String): MediaProbeLogic.Info? {
        // A hit with a null value returns null without probing again.
        cached(url).let { (hit, value) -> if (hit) return value }
        // Probe off the main thread (network + demux I/O).
        val raw: MediaProbeLogic.Info? = try {
            // TimeoutCancellationException is a CancellationException, so its catch must come
            // first or timeouts would be rethrown.
            withTimeout(TIMEOUT_MS) { withContext(Dispatchers.IO) { read(ctx.applicationContext, url) } }
        } catch (_: TimeoutCancellationException) {
            null
        } catch (ce: kotlinx.coroutines.CancellationException) {
            // Outside cancellation is rethrown and leaves nothing in the cache, so a later call
            // probes again.
            throw ce
        } catch (_: Exception) {
            null
        }
        // Empty results, timeouts and failures are all cached as null, so the URL isn't probed again.
        val info = raw?.takeIf { !it.isEmpty }
        // Lookup and store take the lock separately, so concurrent probes of one URL can both run,
        // and the last store wins.
        store(url, info)
        return info
    }
}

/*
 * Shows a short summary of a stream's audio and subtitle tracks when the probe preference is on,
 * starting from MediaProbe's per-URL cache and probing only when the cache reports no earlier
 * result.
 */
/** On-device media probe, Compose face (audio/subtitle tracks of a stream).
 *  Shown only when PlaybackPrefs.probe is on, else invisible.
 *  Probe results are cached per URL. */
@Composable
fun ProbeLine(url: String) {
    val ctx = LocalContext.current
    PlaybackPrefs.init(ctx)
    if (!PlaybackPrefs.probe) return
    val cached = MediaProbe.cached(url)
    // Keyed on url, so a new URL restarts the producer with that URL's cached value.
    val info by produceState(cached.second, url) {
        // Already probed: keep the cached value, no new probe.
        value = MediaProbe.cached(url).second
        if (MediaProbe.cached(url).first) return@produceState
        // If the composable leaves or url changes within 1.5 s, the coroutine is cancelled and no
        // probe runs.
        delay(1500)
        value = MediaProbe.probe(ctx, url)
    }
    info ?: return
    val labelTr = remember { { c: String -> langLabel(c) } }
    val line = MediaProbeLogic.line(info!!, labelTr, Lang.tr("Audio"), Lang.tr("Subtitles"))
    if (line.isEmpty()) return
    Text(
        line,
        color = muted,
        fontSize = 16.spx(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        skipTranslation = true
    )
}
