package com.gallera.stream

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Connectivité réseau centralisée non-bloquante.
 *
 * Surveille en continu via [ConnectivityManager.NetworkCallback] et expose
 * l'état [online].
 *
 * Ne touche jamais au réseau lui-même : ne fait que surveiller.
 *
 * Comportement par défaut : OPTIMISTE. [online] = true sauf si une perte
 * explicite est détectée.
 */
object AppNetwork {
    private val main = Handler(Looper.getMainLooper())
    private val whenOnline = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()
    @Volatile var online: Boolean = true
        private set
    @Volatile private var app: Context? = null
    private val registered = AtomicBoolean(false)

    internal fun setOnline(v: Boolean) {
        val was = online
        online = v
        // Au passage EN LIGNE, lance les actions en file (lectures différées par réseau coupé).
        if (v && !was) {
            // The queue is copied then the copied actions are removed so each action runs once; each
            // one is posted to the main thread, and runCatching swallows its failures.
            val toRun = whenOnline.toList(); whenOnline.removeAll(toRun.toSet())
            toRun.forEach { f -> main.post { runCatching(f) } }
        }
    }

    /** Attend le réseau jusqu'à [timeoutMillis] en sondant toutes les 250 ms ; true si rétabli,
     *  false au timeout. `settle = true` (défaut) ajoute une marge de 2 s APRÈS le retour réseau,
     *  le temps que la route/le DNS se stabilisent. `settle = false` rend la main dès que l'état
     *  bascule. */
    suspend fun awaitOnline(timeoutMillis: Long = 20_000L, settle: Boolean = true): Boolean {
        val start = System.currentTimeMillis()
        while (!online && System.currentTimeMillis() - start < timeoutMillis) {
            kotlinx.coroutines.delay(250L)
        }
        if (!online) return false
        if (settle) kotlinx.coroutines.delay(2_000L) // le réseau vient de remonter : laisser la route/DNS se stabiliser
        // Re-read after the settle delay; this can be false if the link dropped again meanwhile.
        return online
    }

    fun install(context: Context) {
        val appCtx = context.applicationContext
        app = appCtx
        // Only the first call registers the callback; later calls just refresh online directly,
        // bypassing setOnline, so they never drain the queue themselves.
        if (!registered.compareAndSet(false, true)) {
            online = isOnlineNow(appCtx); return
        }
        val cm = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: run { online = isOnlineNow(appCtx); return }
        online = isOnlineNow(appCtx)
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { setOnline(true) }
            // Another network may still carry traffic when one is lost, so the state is re-read
            // instead of forced to false.
            override fun onLost(network: Network) { setOnline(isOnlineNow(appCtx)) }
            override fun onUnavailable() { setOnline(false) }
        }
        // If the default-network callback cannot be registered, fall back to watching any network
        // that has internet capability.
        runCatching { cm.registerDefaultNetworkCallback(cb) }.onFailure {
            runCatching {
                val req = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
                cm.registerNetworkCallback(req, cb)
            }
        }
    }

    fun isOnlineNow(ctx: Context? = app): Boolean {
        val cm = ctx?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return online
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Resynchronise l'état quand l'app revient au premier plan, et relance les actions
     * en attente si le réseau est disponible.
     */
    fun onAppResume(context: Context) {
        install(context)
        val current = isOnlineNow(context)
        if (current != online) {
            setOnline(current)
            return
        }
        // Reached when install has already brought online up to date, so this is where queued
        // actions run after a resume that finds the network up.
        if (current) {
            val toRun = whenOnline.toList(); whenOnline.clear()
            toRun.forEach { f -> main.post { runCatching(f) } }
        }
    }

    /**
     * File d'actions à exécuter au retour réseau.
     * Si on est déjà EN LIGNE → exécute l'action immédiatement ; sinon elle est mémorisée et
     * rejouée automatiquement dès que [online] repasse à true.
     */
    fun runWhenOnline(action: () -> Unit) {
        if (online) main.post { runCatching(action) } else whenOnline.add(action)
    }
}
