/*
 * Serves ExoPlayer reads from an in-process LiveTap, found through the URI host, instead of from
 * the network. open resolves the tap and a start offset, read pulls bytes through the tap using
 * shared state arrays, and close releases the cached file and reports the transfer end.
 */
package com.gallera.stream

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import java.io.IOException
import java.io.RandomAccessFile

/** ExoPlayer-DataSource, die statt einer echten URL ein LiveTap liest. */
class TapDataSource : BaseDataSource(true) {

    private var uri: Uri? = null
    private var tap: LiveTap? = null
    private var opened = false
    /**
     * Single-element arrays are passed to the tap's read, so it can update the offset, file handle
     * and index in place across calls.
     */
    private val readOffsets = LongArray(1)
    private val randomAccessFiles = arrayOfNulls<RandomAccessFile>(1)
    private val rafIdx = longArrayOf(-1L)

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        // Der Host ist die LiveTap-ID; das letzte Pfadsegment (vor dem '.') gibt den Startversatz an.
        val id = dataSpec.uri.host?.toIntOrNull()
            ?: throw IOException("Invalid buffer address")
        val t = LiveTaps.get(id)
            ?: throw IOException("Buffer ended")
        transferInitializing(dataSpec)
        val ts = dataSpec.uri.lastPathSegment?.substringBefore('.')?.toLongOrNull() ?: 0L
        // The start is clamped to the tap's start: ts 1000 plus position 500 against start 2000
        // gives 2000.
        readOffsets[0] = maxOf(ts + dataSpec.position, t.start)
        tap = t
        opened = true
        transferStarted(dataSpec)
        return C.LENGTH_UNSET.toLong()
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        val t = tap ?: return -1
        while (true) {
            val r = t.read(readOffsets, target, offset, length, randomAccessFiles, rafIdx)
            // A result of 0 retries at once, so read loops until data or the end arrives.
            if (r == 0) continue
            if (r < 0) return -1
            bytesTransferred(r)
            return r
        }
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        try {
            randomAccessFiles[0]?.close()
        } catch (_: Throwable) {
        }
        randomAccessFiles[0] = null
        rafIdx[0] = -1L
        tap = null
        uri = null
        // Only a successful open sets opened, so transferEnded is never reported without a
        // matching transferStarted.
        if (opened) {
            opened = false
            transferEnded()
        }
    }

    override fun getResponseHeaders(): Map<String, List<String>> = emptyMap()

}
