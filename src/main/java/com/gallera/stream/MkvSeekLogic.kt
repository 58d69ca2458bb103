package com.gallera.stream

object MkvSeekLogic {
    const val LEAD_US = 2_000_000L
    const val BEFORE_US = 8_000_000L
    const val AFTER_US = 1_500_000L
    const val MAX_HOPS = 10
    private const val CRC32_ID = 0xbf
    private const val TIMECODE_ID = 0xe7

    private val CLUSTER = byteArrayOf(0x1f, 0x43, 0xb6.toByte(), 0x75)

    /** Byte offset and the EBML timecode that follows the marker. */
    data class Hit(val offset: Int, val timecode: Long)

    /** Newly seen cluster: its byte offset and timecode. */
    data class Point(val pos: Long, val timeUs: Long)

    /**
     * True when timeUs lies between 8 s before and 1.5 s after the target.
     */
    fun closeEnough(timeUs: Long, targetUs: Long): Boolean =
        timeUs <= targetUs + AFTER_US && targetUs - BEFORE_US <= timeUs

    /** A starting byte for a seek when the index has no better answer. */
    fun estimate(targetUs: Long, durationUs: Long, sizeBytes: Long): Long {
        if (durationUs <= 0 || sizeBytes <= 0) return 0
        // Aims LEAD_US early and assumes a constant bitrate. A 62 s target in a 600 s,
        // 600,000,000-byte file gives byte 60,000,000.
        val at = (targetUs - LEAD_US).coerceIn(0, durationUs)
        return (sizeBytes.toDouble() * at / durationUs).toLong()
            .coerceIn(0, sizeBytes - 1)
    }

    /**
     * Byte position to read next for [targetUs], interpolated between the known clusters around it.
     *
     * `clusters` holds clusters already seen, in the order they were found, and is not mutated.
     */
    fun refine(
        targetUs: Long,
        clusters: List<Point>,
        durationUs: Long,
        sizeBytes: Long,
    ): Long {
        val want = (targetUs - LEAD_US).coerceAtLeast(0)
        val last = (sizeBytes - 1).coerceAtLeast(0)

        // Interpolate within the bracket around the target, between known clusters.
        // The file start and end always count as known points.
        val points = clusters + Point(0, 0) + Point(sizeBytes, durationUs)
        // lo is the latest point at or before want. hi is the earliest point after want that also
        // lies further into the file.
        val lo = (points.filter { it.timeUs <= want }.maxByOrNull { it.timeUs } ?: Point(0, 0))
        val hi = (
            points.filter { it.timeUs > want && it.pos > lo.pos }
                .minByOrNull { it.timeUs } ?: Point(sizeBytes, durationUs)
        )
        // There is no usable bracket, for example when want is at or past durationUs, so lo is
        // used.
        if (hi.timeUs <= lo.timeUs || hi.pos <= lo.pos) return lo.pos.coerceIn(0, last)

        // Repeated probes on the same side of the target shrink the distance on that side,
        // so the next guess moves further toward the other side.
        val step = clusters.lastOrNull()
        // before is true when the latest probe landed past want.
        val before = step != null && step.timeUs > want
        val run = clusters.asReversed().takeWhile { (it.timeUs > want) == before }.size
        // A run of n probes on one side scales that side's distance by 0.5^(n-1) from n = 2. After
        // three overshoots with d1 = d2 = 10 s, the ratio is 2.5 / 12.5 = 0.2.
        val penalty = if (run >= 2) Math.pow(0.5, (run - 1).toDouble()) else 1.0
        val d1 = (want - lo.timeUs).toDouble()
        val d2 = (hi.timeUs - want).toDouble()
        val left = if (before) d1 * penalty else d1
        val right = if (before) d2 else d2 * penalty
        val ratio = left / (left + right)
        return (lo.pos + (hi.pos - lo.pos) * ratio).toLong().coerceIn(0, last)
    }

    /** First cluster at or after [start] in the buffer. */
    fun findCluster(buf: ByteArray, count: Int, start: Int = 0): Hit? {
        var i = if (start < 0) 0 else start
        while (i + 4 <= count) {
            if (buf[i] == CLUSTER[0] && buf[i + 1] == CLUSTER[1] &&
                buf[i + 2] == CLUSTER[2] && buf[i + 3] == CLUSTER[3]
            ) {
                // A marker with no readable timecode after it is a false match, and the scan goes
                // on.
                timecodeAfter(buf, count, i + 4)?.let { return Hit(i, it) }
            }
            i++
        }
        return null
    }

    private fun timecodeAfter(buf: ByteArray, count: Int, at: Int): Long? {
        val size = vintLength(buf, count, at) ?: return null
        var cur = at + size
        if (cur >= count) return null

        if ((buf[cur].toInt() and 0xff) == CRC32_ID) {
            // CRC-32 element: ID, size 4, then the 4-byte checksum; skip it.
            if (cur + 6 > count || (buf[cur + 1].toInt() and 0xff) != 0x84) return null
            cur += 6
        }
        if (cur + 2 > count || (buf[cur].toInt() and 0xff) != TIMECODE_ID) return null
        cur++
        val bytes = buf[cur].toInt() and 0xff
        if (bytes !in 0x81..0x88) return null
        // The low bits of the size byte give the payload width, 1 to 8 bytes.
        val width = (buf[cur].toInt() and 0x7f)
        cur++
        if (cur + width > count) return null
        var value = 0L
        repeat(width) { i -> value = (value shl 8) or (buf[cur + i].toLong() and 0xff) }
        return value
    }

    private fun vintLength(buf: ByteArray, count: Int, at: Int): Int? {
        if (at >= count) return null
        val first = buf[at].toInt() and 0xff
        if (first == 0) return null
        // The length is the count of leading zero bits in the first byte plus one, so 0x40 gives
        // 2.
        val length = Integer.numberOfLeadingZeros(first) - 23
        if (at + length > count) return null
        return length
    }
}
