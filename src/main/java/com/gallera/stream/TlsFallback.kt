package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.jvm.Volatile
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Plain-HTTP fallback for servers whose certificate does not match their host
 * name. Only a hostname-mismatch failure (SSLPeerUnverifiedException) leads to a
 * retry, never for a URL carrying credentials, and only for hosts the user has
 * agreed to; the agreed hosts are persisted. All URL logic lives in
 * [TlsFallbackLogic]; this file is the network/state shell.
 */
object TlsFallback {

    // sites agreed by the user (persisted set of lowercased hosts)
    @Volatile private var agreed: Set<String> = emptySet()

    private const val PREFS = "gallera_tls"
    private const val KEY_AGREED = "agreed"

    // host awaiting the user's decision (Compose-observed)
    var pendingAsk: String? by mutableStateOf<String?>(null)
        private set

    @Volatile private var app: android.content.Context? = null

    // loads the agreed hosts once; a failing prefs read leaves the set empty
    fun init(context: android.content.Context) {
        if (app != null) return  // already initialized
        val appCtx = context.applicationContext
        app = appCtx
        agreed = try {
            appCtx.getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)
                .getStringSet(KEY_AGREED, null)?.toSet() ?: emptySet()
        } catch (_: Throwable) { emptySet() }
    }

    /**
     * Interceptor that sends requests for agreed hosts straight over plain HTTP
     * and, on a certificate host mismatch, retries over HTTP if the host is
     * agreed. Non-https requests pass through untouched.
     */
    fun interceptor(): okhttp3.Interceptor {
        return okhttp3.Interceptor { chain ->
            val request = chain.request()
            val url = request.url
            if (!url.isHttps) return@Interceptor chain.proceed(request)
            // a previously agreed host goes straight to plain HTTP
            preferredUrl(url.toString())?.let { downgraded ->
                val httpUrl = runCatching { downgraded.toHttpUrl() }.getOrNull()
                if (httpUrl != null) return@Interceptor chain.proceed(request.newBuilder().url(httpUrl).build())
            }
            try {
                chain.proceed(request)
            } catch (e: java.io.IOException) {
                // only a certificate host mismatch on an agreed host is retried over HTTP
                val fallback = fallbackFor(url.toString(), e) ?: throw e
                val httpUrl = runCatching { fallback.toHttpUrl() }.getOrNull() ?: throw e
                Diag.report("Certificate does not match the address: connecting without encryption (you agreed)")
                chain.proceed(request.newBuilder().url(httpUrl).build())
            }
        }
    }

    // plain-HTTP url to retry with after [e], or null; asks for consent if the
    // host isn't agreed yet
    fun fallbackFor(url: String, e: Throwable): String? {
        if (!isHostMismatch(e)) return null
        return when (TlsFallbackLogic.decide(url, true, agreed)) {
            TlsFallbackLogic.Decision.USE_AS_IS -> null
            TlsFallbackLogic.Decision.ASK_CONSENT -> {
                TlsFallbackLogic.httpsHost(url)?.let { pendingAsk = it }
                null
            }
            TlsFallbackLogic.Decision.USE_HTTP ->
                TlsFallbackLogic.downgrade(url)
        }
    }

    /** Remembers the pending host as agreed and persists the set. */
    fun agreePending() {
        val host = pendingAsk ?: return
        pendingAsk = null
        agreed = agreed + host
        runCatching { app?.getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)
            ?.edit()?.putStringSet(KEY_AGREED, agreed)?.apply() }
    }

    fun dismissPending() { pendingAsk = null }

    /**
     * `https://host/path` -> `http://host/path` (443 -> default port, other
     * ports kept); null if the url isn't https or carries credentials.
     */
    fun downgradeUrl(url: String): String? = TlsFallbackLogic.downgrade(url)

    /** Plain-HTTP form of [url] if its host is already agreed, else null. */
    fun preferredUrl(url: String): String? = TlsFallbackLogic.preferred(url, agreed)

    /**
     * A hostname-mismatch certificate failure: [e] or one of its causes (up to
     * 8 levels deep) is an SSLPeerUnverifiedException.
     */
    fun isHostMismatch(e: Throwable?): Boolean {
        var cur: Throwable? = e
        var depth = 0
        while (cur != null && depth < 8) {
            if (cur is javax.net.ssl.SSLPeerUnverifiedException) return true
            cur = cur.cause; depth++
        }
        return false
    }

}
