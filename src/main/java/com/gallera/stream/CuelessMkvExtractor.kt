package com.gallera.stream

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.PositionHolder
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.SeekPoint
import androidx.media3.extractor.SniffFailure
import androidx.media3.extractor.mkv.MatroskaExtractor
import androidx.media3.extractor.text.SubtitleParser
import com.google.common.collect.ImmutableList

/**
 * Gives Media3 a usable seek map for Matroska files that report themselves unseekable.
 *
 * When [MatroskaExtractor] reports seekable=false but knows the duration, seek positions are
 * estimated from the duration and the content length, and reading jumps to the cluster nearest
 * the target.
 *
 * Degrades safely: any sign the estimate is wrong falls back to reading forward from byte 0.
 */
internal class CuelessMkvExtractor(private val delegate: Extractor) : Extractor {

    /**
     * Stays TIME_UNSET until the delegate reports a seek map with a known duration.
     */
    private var durationUs = C.TIME_UNSET
    private var length = C.LENGTH_UNSET.toLong()
    private var estimating = false

    // While scanning, Extractor.read() finds the cluster nearest [targetUs].
    private var scanning = false
    private var targetUs = 0L
    private var hops = 0
    // Clusters seen so far, passed to refine() to bracket the target.
    private val points = ArrayList<MkvSeekLogic.Point>()

    // Peek buffer holding one scan window.
    private val buf = ByteArray(WINDOW)

    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int {
        // An input with unknown length leaves the last known length in place.
        if (input.length != C.LENGTH_UNSET.toLong()) length = input.length
        return if (scanning) scan(input, seekPosition) else delegate.read(input, seekPosition)
    }

    // Hop toward the target until a cluster lands within reach, then hand over.
    private tailrec fun scan(input: ExtractorInput, seekPosition: PositionHolder): Int {
        // Peeking does not move the input, so this stays the byte where the window starts.
        val windowStart = input.position
        var n = 0
        // A peek can come back short without being the end; keep going until the buffer is full.
        while (n < buf.size) {
            val r = input.peek(buf, n, buf.size - n)
            if (r == C.RESULT_END_OF_INPUT) break
            n += r
        }
        val hit = MkvSeekLogic.findCluster(buf, n)
        // Rewinds the peek so the skips below count from windowStart.
        input.resetPeekPosition()

        if (hit == null) {
            // No cluster in this window: give up on a short read or after too many windows.
            if (n < OVERLAP * 2 || ++windows > MAX_WINDOWS) return give(seekPosition)
            // A cluster id spanning a window edge must still be found next time.
            val advance = n - OVERLAP
            input.skipFully(advance)
            return scan(input, seekPosition)
        }

        windows = 0
        val clusterPos = windowStart + hit.offset
        // Treats the cluster timecode as milliseconds.
        val timeUs = hit.timecode * 1000L
        // Past the duration plus 5% plus one second means the estimate is off. For a 100 s file
        // the limit is 106 s.
        if (timeUs > durationUs + durationUs / 20L + 1000000L) {
            return give(seekPosition)
        }
        points.add(MkvSeekLogic.Point(clusterPos, timeUs))
        if (MkvSeekLogic.closeEnough(timeUs, targetUs)) {
            // Moves the input to the start of the cluster element, where the delegate expects to
            // begin.
            input.skipFully(hit.offset)
            return handOver(input, seekPosition, clusterPos)
        }
        // At most 10 hops per seek. After that, play from the best cluster found.
        if (++hops >= 10) return settle(input, seekPosition, clusterPos, hit)
        val next = MkvSeekLogic.refine(targetUs, points, durationUs, length)
        // Hop only if this cluster was not reached before and refinement points somewhere new;
        // otherwise settle on what has been found.
        if (points.count { it.pos == clusterPos } <= 1 && next != windowStart) {
            seekPosition.position = next
            return Extractor.RESULT_SEEK
        }
        return settle(input, seekPosition, clusterPos, hit)
    }

    private var windows = 0

    private fun give(seekPosition: PositionHolder): Int {
        scanning = false
        estimating = false
        // Resets the delegate to read from the start. Clearing estimating sends later seeks
        // straight to it.
        delegate.seek(0, 0)
        seekPosition.position = 0
        return Extractor.RESULT_SEEK
    }

    private fun handOver(input: ExtractorInput, seekPosition: PositionHolder, clusterPos: Long): Int {
        scanning = false
        // The input already sits at clusterPos, so the delegate reads on without a RESULT_SEEK.
        delegate.seek(clusterPos, targetUs)
        return delegate.read(input, seekPosition)
    }

    // Read at the latest point found at or before the target; if there is none, or it is the
    // current cluster, read from the current cluster.
    private fun settle(
        input: ExtractorInput,
        seekPosition: PositionHolder,
        clusterPos: Long,
        hit: MkvSeekLogic.Hit,
    ): Int {
        // Never start after the target: take the latest point at or before it.
        val best = points.filter { it.timeUs <= targetUs }.maxByOrNull { it.timeUs }
        if (best == null || best.pos == clusterPos) {
            input.skipFully(hit.offset)
            return handOver(input, seekPosition, clusterPos)
        }
        scanning = false
        delegate.seek(best.pos, targetUs)
        // The input must move to best.pos, so the player has to seek there.
        seekPosition.position = best.pos
        return Extractor.RESULT_SEEK
    }

    override fun init(output: ExtractorOutput) {
        delegate.init(object : ExtractorOutput by output {
            override fun seekMap(seekMap: SeekMap) {
                val known = seekMap.durationUs
                // Also needs a content length. read() sets it before the delegate can emit a seek
                // map.
                if (!seekMap.isSeekable && known != C.TIME_UNSET && known > 0 && length > 0) {
                    durationUs = known
                    estimating = true
                    output.seekMap(EstimatedMap(known, length))
                } else {
                    output.seekMap(seekMap)
                }
            }
        })
    }

    override fun seek(position: Long, timeUs: Long) {
        // A seek to time 0 or byte 0 reads from the start without scanning.
        scanning = estimating && timeUs > 0 && position > 0
        if (scanning) {
            targetUs = timeUs
            hops = 0
            windows = 0
            points.clear()
        }
        // The delegate always gets the seek so its parsing state resets, even when scanning.
        delegate.seek(position, timeUs)
    }

    override fun sniff(input: ExtractorInput): Boolean = delegate.sniff(input)

    /**
     * Exposes the wrapped MatroskaExtractor, so wrap() still recognises it through a wrapper.
     */
    override fun getUnderlyingImplementation(): Extractor = delegate.underlyingImplementation

    override fun getSniffFailureDetails(): List<SniffFailure> = ImmutableList.of()

    override fun release() = delegate.release()

    private companion object {
        const val MAX_WINDOWS = 192
        const val OVERLAP = 32
        const val WINDOW = 64 * 1024
    }

    class EstimatedMap(durationUs: Long, private val length: Long) : SeekMap {

        private val durationUs: Long

        override fun getDurationUs(): Long = durationUs

        override fun isSeekable(): Boolean = true
        override fun isEstimated(): Boolean = false

        init {
            this.durationUs = durationUs
        }

        override fun getSeekPoints(timeUs: Long): SeekMap.SeekPoints {
            // The target is mapped to a byte offset in proportion to the duration. Time 0 or less
            // maps to byte 0.
            val pos = if (timeUs <= 0) 0L else MkvSeekLogic.estimate(timeUs, durationUs, length)
            val p = SeekPoint(timeUs, pos)
            return SeekMap.SeekPoints(p, p)
        }
    }

    /** Wraps the default factory so MKV files get [CuelessMkvExtractor]. */
    class Factory(private val inner: DefaultExtractorsFactory = DefaultExtractorsFactory()) : ExtractorsFactory {
        override fun createExtractors(): Array<Extractor> = wrap(inner.createExtractors())
        override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> =
            wrap(inner.createExtractors(uri, responseHeaders))

        override fun experimentalSetCodecsToParseWithinGopSampleDependencies(flags: Int): ExtractorsFactory =
            also { inner.experimentalSetCodecsToParseWithinGopSampleDependencies(flags) }

        override fun experimentalSetTextTrackTranscodingEnabled(enabled: Boolean): ExtractorsFactory =
            also { inner.experimentalSetTextTrackTranscodingEnabled(enabled) }

        override fun setSubtitleParserFactory(subtitleParserFactory: SubtitleParser.Factory): ExtractorsFactory =
            also { inner.setSubtitleParserFactory(subtitleParserFactory) }

        /**
         * Keeps the order of the inner factory and wraps only the Matroska extractors.
         */
        private fun wrap(extractors: Array<Extractor>): Array<Extractor> =
            Array(extractors.size) { i ->
                if (extractors[i].underlyingImplementation is MatroskaExtractor) CuelessMkvExtractor(extractors[i])
                else extractors[i]
            }
    }
}
