package com.gallera.stream

import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** Esegue in parallelo ma con un tetto di chiamate contemporanee, e salta gli
 *  elementi rimasti quando scade il tempo.
 *
 *  Ritorna solo i valori NON-null, nell'ordine originale della lista. Una
 *  cancellazione (CancellationException) si propaga al chiamante. Gli altri
 *  errori vengono trattati come "elemento saltato" (null), così un solo elemento
 *  rotto non blocca il resto.
 */
object Bounded {
    /**
     * @param items            gli elementi da processare
     * @param concurrency      tetto di chiamate contemporanee (ristretto a 1..8)
     * @param deadlineAtMs     se now() > deadlineAtMs, l'elemento viene saltato
     * @param perItemTimeoutMs timeout individuale per ogni elemento (ms)
     * @param now              clock iniettabile
     * @param block            operazione da eseguire per ogni elemento
     * @return solo i risultati non-null, nell'ordine originale
     */
    suspend fun <T, R> map(
        items: List<T>,
        concurrency: Int,
        deadlineAtMs: Long,
        perItemTimeoutMs: Long,
        now: () -> Long = { System.currentTimeMillis() },
        block: suspend (T) -> R?,
    ): List<R> {
        if (items.isEmpty()) return emptyList()
        // Out-of-range values are clamped: 0 becomes 1, 20 becomes 8.
        val gate = Semaphore(concurrency.coerceIn(1, 8))
        return coroutineScope {
            val parentJob = coroutineContext.job
            items.map { item ->
                async {
                    gate.withPermit {
                        ensureActive()
                        // Checked after taking the permit, so items still waiting when the
                        // caller's scope is cancelled never run.
                        if (!parentJob.isActive) throw CancellationException("bounded cancelled")
                        // The deadline is checked only at start: queued items get skipped, but
                        // running ones stop only at perItemTimeoutMs.
                        if (now() > deadlineAtMs) return@withPermit null
                        try {
                            // A timeout yields null, the same as a skipped item.
                            withTimeoutOrNull(perItemTimeoutMs) { block(item) }
                        } catch (e: CancellationException) {
                            // Rethrown so cancellation is not swallowed as a skip.
                            throw e
                        } catch (t: Throwable) {
                            // Elemento saltato; OOM segnalato a Guard.
                            if (t is OutOfMemoryError) { Guard.onError("bounded", t) }
                            // Any other failure becomes null, which filterNotNull later drops
                            // while awaitAll keeps the original order.
                            null
                        }
                    }
                }
            }.awaitAll().filterNotNull()
        }
    }
}
