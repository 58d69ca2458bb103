package com.gallera.stream

import java.io.BufferedReader
import java.io.Closeable
import java.io.Reader
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Reads [reader] into batches of lines on a worker thread, handing them over through a small
 * bounded queue. The consumer drains batches while the reader keeps filling the queue, so reading
 * and parsing overlap — but a slow consumer still throttles the reader (bounded queue ⇒ bounded memory).
 *
 * The line sequence is consumed lazily and must be fully consumed or [close]d.
 */
class LinePump(
    private val reader: Reader,
    private val batchSize: Int = 1024,
    capacity: Int = 8,
) : Closeable {
    private val queue = ArrayBlockingQueue<Any>(capacity)
    private val done = Any()

    /** A wrapped worker-thread failure, rethrown to the consumer. */
    class Fail(val error: Throwable)

    @Volatile private var stop = false

    private val worker = Thread({
        try {
            val br = BufferedReader(reader, 65536)
            var batch = ArrayList<String>(batchSize)
            while (!stop) {
                val s = br.readLine() ?: break
                batch.add(s)
                if (batch.size >= batchSize) {
                    // put fails only once stop is set. The worker then exits without queuing the
                    // end marker.
                    if (!put(batch)) return@Thread
                    batch = ArrayList(batchSize)
                }
            }
            if (stop) return@Thread
            if (batch.isNotEmpty() && !put(batch)) return@Thread
            put(done)
        } catch (t: Throwable) {
            // The failure is handed over through put too, so it is dropped if the pump is closing.
            put(Fail(t))
        }
    }, "playlist-reader").apply { isDaemon = true; start() }

    /** Bounded put that gives up when the pump is closing (so the worker never blocks forever). */
    private fun put(item: Any): Boolean {
        // The 50 ms offer timeout lets a worker blocked on a full queue notice stop.
        while (!stop) if (queue.offer(item, 50, TimeUnit.MILLISECONDS)) return true
        return false
    }

    fun lines(): Sequence<String> = sequence {
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val item = queue.take()
            // The end marker is matched by identity with the private sentinel.
            if (item === done) return@sequence
            if (item is Fail) throw item.error
            (item as List<String>).forEach { yield(it) }
        }
    }

    override fun close() {
        // stop is set before join so a worker waiting in put can finish.
        stop = true
        worker.join()
        runCatching { reader.close() }
    }
}
