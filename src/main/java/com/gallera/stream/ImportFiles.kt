package com.gallera.stream

import android.content.Context
import android.net.Uri
import android.os.Build
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Persists imported M3U playlists as local files and hands back their
 *  file:// URIs. */
object ImportFiles {
    /**
     * mkdirs runs on every call, so callers never need to create the folder.
     */
    fun dir(context: Context) = File(context.filesDir, "imports").apply { mkdirs() }
    fun tmpDir(context: Context) = File(context.cacheDir, "upload").apply { mkdirs() }

    /** Latest captured crash as one pasteable block (report + time +
     *  app version and device), or null when none. */
    fun crashText(context: Context): String? {
        // Returns null when no crash has been recorded.
        val (report, ts) = CrashLog.last(context) ?: return null
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(Date(ts))
        val version = AppUpdate.currentName(context)
        // Joins the report, the formatted time, the app name and version, the OS release and the
        // device maker and model.
        return "$report\n\n$date\nWicked Vortex $version · Android ${Build.VERSION.RELEASE} · ${Build.MANUFACTURER} ${Build.MODEL}"
    }

    /** Copy a user-picked playlist (content/file URI) into [dir] and return its
     *  playable file:// URI as a list URL, or null if it isn't a valid M3U. */
    fun fromUri(context: Context, uri: Uri): String? {
        val tmp = File(tmpDir(context), "pick_${System.currentTimeMillis()}")
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                tmp.outputStream().use { out -> input.copyTo(out) }
            } ?: return null
            // When the URI has no last path segment, the stem falls back to "Playlist".
            save(context, uri.lastPathSegment ?: "Playlist", tmp)
        } catch (e: Exception) {
            null
        } finally {
            tmp.delete()
        }
    }

    /** Validate the already-copied [tmp] file is M3U and persist it to [dir]
     *  under a sanitized display-name stem; returns the file:// URI or null. */
    fun save(context: Context, displayName: String, tmp: File): String? {
        // Files under 8 bytes are rejected before any reading.
        if (!tmp.exists() || tmp.length() < 8) return null
        val head = runCatching {
            tmp.inputStream().use {
                val buf = ByteArray(512)
                // Only one read of up to 512 bytes is inspected, so validation depends on the M3U
                // header appearing early.
                val n = it.read(buf)
                if (n > 0) String(buf, 0, n, Charsets.UTF_8) else ""
            }
        }.getOrDefault("")
        if (!XtreamLogic.looksLikeM3u(head)) return null

        // Keep the human name but keep it filesystem-safe.
        val stem = displayName.substringAfterLast('/').substringBeforeLast('.')
            .replace(Regex("[^\\p{L}\\p{N} ._-]"), "_").trim().take(60).ifBlank { "Playlist" }
        // The suffix is the millisecond clock modulo 100000, at most five digits, to keep imports
        // with the same name apart.
        val dest = File(dir(context), "${stem}_${System.currentTimeMillis() % 100000}.m3u")
        if (!tmp.renameTo(dest)) {
            // Falls back to copying when the rename fails; a failed copy returns null.
            runCatching { tmp.copyTo(dest) }.onFailure { return null }
        }
        return Uri.fromFile(dest).toString()
    }
}
