package com.gallera.stream

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.mutableStateListOf

import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.io.RandomAccessFile

import org.json.JSONObject

/**
 * Background recorder. Each recording copies a live tap's buffer into a .ts
 * file on its own daemon thread.
 */
object Recorder {
  /** Length of a recording started without a programme. */
  private const val MAX_MS = 4 * 60 * 60 * 1000L

  class Rec(
    val name: String,
    val channelId: String,
    val channel: String,
    val title: String,
    val file: File,
    val startMs: Long,
    @Volatile var endAtMs: Long,
    val tap: LiveTap,
  ) {
    @Volatile var running = true
    @Volatile var bytes = 0L
    @Volatile var error: String? = null
    internal var thread: Thread? = null
  }

  val active = mutableStateListOf<Rec>()
  @Volatile private var appCtx: Context? = null

  /**
   * Available recording folders, one per storage volume; falls back to the
   * internal files folder when none is available.
   */
  fun dirs(context: Context): List<File> {
    val ext = try { context.getExternalFilesDirs("recordings").filterNotNull() }
    catch (_: Throwable) { emptyList() }
    return ext.ifEmpty { listOf(File(context.filesDir, "recordings")) }
  }

  /** The recording folder currently chosen in settings. */
  fun dir(context: Context): File {
    val all = dirs(context)
    // An out-of-range saved index falls back to the first folder.
    return all.getOrElse(LiveSettings.recDir) { all.first() }.also { it.mkdirs() }
  }

  fun dirLabel(context: Context, i: Int, d: File): String {
    // This is whole GiB, rounded down, so 1.9 GiB shows as 1.
    val free = try { d.usableSpace / (1024 * 1024 * 1024) } catch (_: Throwable) { 0L }
    val name = Lang.tr(if (i == 0) "Internal storage" else "USB / Speicherkarte $i")
    return "$name · $free GB ${Lang.tr("free")}"
  }

  /** Keeps the application context so finished recordings can update the service. */
  fun attach(context: Context) { appCtx = context.applicationContext }

  /** A running recording for this channel, if any. */
  fun isRecording(channelId: String) =
    active.any { it.channelId == channelId && it.running }

  /**
   * Start recording the channel, from its programme's start (or now).
   * Idempotent — a channel already recording returns its Rec. Null when there
   * isn't enough space for a slot.
   */
  fun start(
    context: Context,
    channel: Item,
    entry: EpgEntry?,
    tap: LiveTap,
  ): Rec? {
    // Only a running recording counts, so a finished one for the same channel doesn't block a new
    // start.
    active.firstOrNull { it.channelId == channel.id && it.running }?.let { return it }
    val now = System.currentTimeMillis()
    val dir = dir(context)
    val free = dir.usableSpace
    // A new recording needs at least 300 MiB free in the chosen folder.
    if (free < 300L * 1024 * 1024) return null

    // Where in the buffer the programme starts (best effort), clamped into it.
    val startWall = entry?.start?.times(1000L)
    // Programme start is turned into the tap's own millisecond clock and clamped to what the
    // buffer still holds. A programme that began before the oldest buffered data starts at the
    // oldest data.
    val atMs = startWall?.let { (it - tap.startedWall).coerceIn(tap.oldestMs(), tap.nowMs()) }
      ?: tap.nowMs()
    // With an empty index there is no time to look up, so copying starts at the tap's start
    // offset.
    val startPos = if (tap.index.size() == 0) tap.start else tap.index.byteAt(atMs)
    // The start time comes from where copying really begins, not from the programme, and is never
    // later than now.
    var start = tap.startedWall + tap.index.msAt(startPos).coerceAtMost(tap.nowMs())

    // End when the programme ends plus the configured padding.
    val endAt = entry?.let { e -> e.end * 1000L + LiveSettings.recPad * 60_000L }
      ?: (now + MAX_MS)

    val title = entry?.title?.takeIf { it.isNotBlank() } ?: channel.title
    val name = TapLogic.fileName(channel.title, if (entry != null) title else "", start)
    // The tap is acquired here and released only by the copy thread's finally block.
    val rec = Rec(name, channel.id, channel.title, title, File(dir, name), start, endAt, tap.acquire())
    // A live recording's meta has end 0 until the copy thread rewrites it.
    writeMeta(rec.file, rec, live = true)

    val t = Thread({ copy(rec, startPos) }, "Rec-${channel.id}").apply { isDaemon = true }
    // The thread is set before the Rec becomes visible, so stop() can always interrupt it.
    rec.thread = t
    active.add(rec)
    t.start()
    RecordService.update(context)
    return rec
  }

  /** Stop recording now. */
  fun stop(context: Context, rec: Rec) {
    rec.running = false
    rec.thread?.interrupt()
    RecordService.update(context)
  }

  /** Stop whichever recording is running for this channel. */
  fun stopFor(context: Context, channelId: String) {
    active.filter { it.channelId == channelId && it.running }.forEach { stop(context, it) }
  }

  // ── copy thread ───────────────────────────────────────────────────────────

  private fun copy(rec: Rec, startPos: Long) {
    // Read position, advanced by the tap itself.
    val pos = longArrayOf(startPos)
    val buf = ByteArray(64 * 1024)
    val readBy = longArrayOf(-1)
    val raf = arrayOfNulls<RandomAccessFile>(1)
    try {
      FileOutputStream(rec.file).use { out ->
        while (rec.running && System.currentTimeMillis() < rec.endAtMs) {
          // stop() interrupts the thread, and a blocked read then ends the loop through this
          // exception.
          val n = try { rec.tap.read(pos, buf, 0, buf.size, raf, readBy) } catch (_: InterruptedIOException) { break }
          if (n < 0) { rec.error = rec.tap.failure ?: "Connection ended"; break }
          if (n == 0) continue   // nothing new yet; loop re-checks running / endAt
          out.write(buf, 0, n)
          rec.bytes += n
        }
      }
    } catch (e: Exception) {
      rec.error = e.javaClass.simpleName
    } finally {
      // tap.read opens the file handle lazily through this one-slot array, so it may still be null
      // here.
      try { raf[0]?.close() } catch (_: Throwable) {}
      // This is cleared before the final meta write, so list() no longer reports the recording as
      // live.
      rec.running = false
      // Rewrite the meta with the real end time, unless the recording was deleted meanwhile.
      synchronized(rec) { if (rec.file.exists()) writeMeta(rec.file, rec, live = false) }
      rec.tap.release()
      done(rec)
    }
  }

  private fun done(rec: Rec) {
    // If attach() was never called, the service isn't updated when a recording finishes.
    val ctx = appCtx
    // active is a Compose state list, so the removal is posted to the main thread.
    Handler(Looper.getMainLooper()).post {
      active.remove(rec)
      if (ctx != null) RecordService.update(ctx)
    }
  }

  // ── list / delete ────────────────────────────────────────────────────────

  /** Every recording on disk, across all storage folders. */
  fun list(context: Context): List<RecFile> {
    val all = mutableListOf<RecFile>()
    dirs(context).forEach { folder ->
      folder.listFiles { file: File -> file.isFile && file.name.endsWith(".ts") }?.forEach { f ->
        val json = runCatching { JSONObject(metaFile(f).readText()) }.getOrNull()
        val live = active.any { it.file == f && it.running }
        all += RecFile(
          file = f, channel = json?.optString("ch") ?: "",
          title = json?.optString("title")?.takeIf { it.isNotBlank() } ?: f.name.removeSuffix(".ts"),
          startMs = json?.optLong("start") ?: f.lastModified(),
          endMs = json?.optLong("end") ?: f.lastModified(),
          bytes = f.length(), running = live,
        )
      }
    }
    return all.sortedByDescending { it.startMs }
  }

  fun delete(context: Context, rf: RecFile) {
    val rec = active.firstOrNull { it.file == rf.file }
    rec?.let { stop(context, it) }
    synchronized(rec ?: rf) {
      runCatching { rf.file.delete() }
      runCatching { metaFile(rf.file).delete() }
    }
  }

  /** A Movie item that plays the recording itself. */
  fun itemOf(rf: RecFile) = Item(
    id = "rec:${rf.file.name.hashCode()}",
    kind = Kind.MOVIE,
    title = rf.title,
    url = LiveTimeshiftKt.fileUrl(rf.file),
    group = "Recordings",
  )

  class RecFile(
    val file: File,
    val channel: String,
    val title: String,
    val startMs: Long,
    val endMs: Long,
    val bytes: Long,
    val running: Boolean,
  )

  // ── sidecar metadata ─────────────────────────────────────────────────────

  private fun metaFile(f: File) = File(f.path.removeSuffix(".ts") + ".json")

  private fun writeMeta(f: File, rec: Rec, live: Boolean) {
    runCatching {
      metaFile(f).writeText(JSONObject().apply {
        put("ch", rec.channel)
        put("chId", rec.channelId)
        put("title", rec.title)
        put("start", rec.startMs)
        put("end", if (live) 0L else System.currentTimeMillis())
        put("bytes", rec.bytes)
      }.toString())
    }
  }
}
