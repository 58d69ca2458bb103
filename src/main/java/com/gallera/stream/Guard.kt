package com.gallera.stream

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * PROSTREDNÍK KRÁSNÉHO KÓDU.
 *
 * Riziková místa (výjimky v cizím kódu, pád v knihovně, úniková výjimka) se řeší tady:
 * chyba se zaloguje přes CrashGuard a volající dostane bezpečnou výchozí hodnotu.
 */
object Guard {

    /** Globální handler pro coroutiny — chyby posílá do CrashGuard. CancellationException nehlásíme (to není chyba). */
    val handler = CoroutineExceptionHandler { _, e ->
        if (e !is kotlinx.coroutines.CancellationException) onError("coroutine", e)
    }

    fun onError(where: String, e: Throwable) {
        // runCatching keeps a failing crash report from throwing out of the error path, so
        // trimCaches still runs on OOM.
        runCatching { CrashGuard.caught(where, e) }
        // Při OOM hned uvolní RAM cache, aby další pokus měl kam alokovat.
        if (e is OutOfMemoryError) trimCaches()
    }

    /** OOM-triggered RAM cache eviction — each call wrapped in runCatching so a failing
     *  trim never cascades. */
    fun trimCaches() {
        // Each trim is wrapped on its own, so one that throws does not skip the trims after it.
        runCatching { EpgFull.trim() }
        runCatching { Epg.trim() }
        runCatching { SportWatch.trim() }
        runCatching { EventLogic.trim() }
        runCatching { SportLogic.trim() }
    }

    /** Tiché selhání: zaloguj + vrať výchozí. */
    inline fun <T> quiet(where: String, default: T, block: () -> T): T =
        try { block() } catch (e: kotlinx.coroutines.CancellationException) { throw e } catch (t: Throwable) {
            // Cancellation is rethrown so cancelled work still stops. Any other Throwable,
            // including Errors such as OutOfMemoryError, is logged and replaced by default.
            onError(where, t); default
        }

    /** Suspendovací varianta (obal jen ohrožený úsek, ne celou smyčku). */
    suspend inline fun <T> run(where: String, default: T, crossinline block: suspend () -> T): T =
        try { block() } catch (e: kotlinx.coroutines.CancellationException) { throw e } catch (t: Throwable) {
            // Same rule as quiet. Keep the wrapped section small, because everything after the
            // failure inside block is skipped.
            onError(where, t); default
        }

    /** Vlastní scope (IO) s globálním handlerem — kde je to čitelnější než per-call handler. */
    fun scope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + handler)
}
