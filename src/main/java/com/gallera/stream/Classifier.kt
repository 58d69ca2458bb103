package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Classifica o catálogo em segundo plano: primeiro metadata, depois país.
 * Listas acima de [MAX_TITLES] não são classificadas. O estado é observado pela UI e o job
 * recomeça a cada [restart].
 */
object Classifier {
    const val MAX_TITLES = 60000

    var running by mutableStateOf(false)
    var progress by mutableIntStateOf(0)
    var total by mutableIntStateOf(0)
    var phase by mutableStateOf("Metadata")
    var version by mutableIntStateOf(0)    // subiu = chegou metadata novo

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null

    // Heap acima de 70% (Mem.heapTight): o enriquecimento para.
    private fun lowMemory(): Boolean = Mem.heapTight(0.70)

    fun supported(count: Int): Boolean = count <= MAX_TITLES

    fun restart(context: Context, items: List<Item>) {
        val ctx = context.applicationContext
        val previous = job
        job = scope.launch {
            // The previous job is cancelled and joined before anything else, so two runs never
            // overlap and its final index save finishes first.
            previous?.let { it.cancel(); it.join() }
            if (!MetaRepo.enabled() || items.isEmpty()) return@launch
            // Séries antes dos filmes.
            run(ctx, items.filter { it.kind == Kind.SERIES } + items.filter { it.kind == Kind.MOVIE })
        }
    }

    internal suspend fun run(context: Context, items: List<Item>) {
        if (!MetaRepo.enabled()) return
        // Oversized lists return before running is set, so the UI never shows it running.
        if (!supported(items.size)) return

        running = true
        try {
            // Aquece o índice antes de tudo.
            MetaRepo.loadIndex(context)
            // ── Passo 1: metadata para os títulos ainda sem cache ──
            phase = "Metadata"
            // Titles already cached or already missed count as done. For example, 1000 items with
            // 300 remaining start progress at 700.
            val remaining = items.filter { MetaRepo.cached(it) == null && !MetaRepo.missed(it) }
            total = items.size
            progress = items.size - remaining.size
            // Cards descritos de imediato: o que já estava cacheado entra agora (não no fim do ciclo).
            if (remaining.isNotEmpty()) version += 1

            var n = 0
            remaining.chunked(12).forEach { chunk ->
                if (lowMemory()) {
                    MetaRepo.trim()
                    // If the heap is still tight after trimming, the run stops early; the finally
                    // block still clears running and saves the index.
                    if (lowMemory()) { version += 1; return }
                }
                // All 12 fetches of a chunk finish before the next chunk starts, so at most 12 run
                // at once.
                coroutineScope {
                    chunk.map { async { MetaRepo.basic(context, it) } }.awaitAll()
                }
                progress += chunk.size
                n++
                if (n % 8 == 0) version += 1
                kotlinx.coroutines.delay(150)
                // Pausa enquanto há reprodução.
                while (AppNav.playing) delay(2000)
                // Every 200 chunks, about 2400 titles, the index is saved mid-run.
                if (n % 200 == 0) MetaRepo.saveIndex(context)
            }
            if (remaining.isNotEmpty()) {
                version += 1
                MetaRepo.saveIndex(context)
            }

            // ── Passo 2: detail só para cards sem país provado. ──
            phase = "Countries"
            // Only entries whose countries list is non-null and empty get a detail call; null
            // countries and uncached titles are skipped.
            val passCountry = items.filter { val e = MetaRepo.cached(it); e != null && (e.countries?.isEmpty() ?: false) }
            // Progress restarts from 0 against the country count.
            total = passCountry.size; progress = 0
            var nc = 0
            passCountry.chunked(12).forEach { chunk ->
                if (lowMemory()) {
                    MetaRepo.trim()
                    if (lowMemory()) { version += 1; return }
                }
                coroutineScope {
                    chunk.map { async { MetaRepo.fillCountry(context, it) } }.awaitAll()
                }
                progress += chunk.size
                nc++
                if (nc % 8 == 0) version += 1
                kotlinx.coroutines.delay(150)
                while (AppNav.playing) delay(2000)
                if (nc % 100 == 0) MetaRepo.saveIndex(context)
            }
            if (passCountry.isNotEmpty()) version += 1
        } finally {
            running = false            // SEMPRE
            // O salvamento final roda mesmo quando o job foi cancelado por um restart.
            withContext(NonCancellable) { MetaRepo.saveIndex(context) }
        }
    }
}
