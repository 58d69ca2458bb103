/*
 * Routes each open either to the wrapped source or, for "tap" URIs, to a fresh TapDataSource, and
 * remembers the chosen one in cur. Reads, URI, headers and close all go to cur, so open must come
 * first. https requests go through TlsFallback: a preferred address is opened directly; otherwise,
 * on an IOException, a fallback address is retried.
 */
package com.gallera.stream

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException

class TapAwareDataSource(private val normal: DataSource) : DataSource {
    private var cur: DataSource? = null
    /**
     * Kept because each tap open builds a new source after listeners were added.
     */
    private val listeners = ArrayList<TransferListener>()

    override fun addTransferListener(transferListener: TransferListener) {
        normal.addTransferListener(transferListener)
        listeners.add(transferListener)   // remember so a later 'tap' source gets them too
    }

    override fun open(dataSpec: DataSpec): Long {
        val isTap = dataSpec.uri.scheme == "tap"
        val ds = if (isTap) TapDataSource().also { t -> listeners.forEach(t::addTransferListener) }
                 else normal
        // Set before opening, so close() after a failed open still reaches this source.
        cur = ds
        // Only https goes through the TLS fallback; everything else opens directly.
        if (dataSpec.uri.scheme != "https") return ds.open(dataSpec)

        val url = dataSpec.uri.toString()
        TlsFallback.preferredUrl(url)?.let { return ds.open(dataSpec.withUri(Uri.parse(it))) }
        return try {
            ds.open(dataSpec)
        } catch (e: IOException) {
            // Without a fallback address for this error, the original exception propagates.
            val bare = TlsFallback.fallbackFor(url, e) ?: throw e
            Diag.report("Certificate does not match the address: playing without encryption (you agreed)")
            // Close the failed open before retrying on the fallback address.
            try { ds.close() } catch (_: Throwable) {}
            ds.open(dataSpec.withUri(Uri.parse(bare)))
        }
    }

    /**
     * Before open or after close, cur is null, so this reports -1 (end of input).
     */
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int =
        cur?.read(buffer, offset, readLength) ?: -1

    override fun getUri(): Uri? = cur?.uri
    override fun getResponseHeaders(): Map<String, List<String>> = cur?.responseHeaders ?: emptyMap()
    override fun close() { val c = cur; cur = null; c?.close() }

    class Factory(private val inner: DataSource.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource = TapAwareDataSource(inner.createDataSource())
    }
}
