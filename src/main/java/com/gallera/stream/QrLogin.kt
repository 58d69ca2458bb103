package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * QR-code TV pairing — the device half of TV login. The TV starts a login session, renders
 * it, then polls until the session is approved or expires.
 */
object QrLogin {

    internal fun baseHost(): String =
        SiteConfig.baseUrl.substringAfter("://").substringBefore('/').substringBefore(':')

    /**
     * POST a JSON body and return the success body. 410 (session expired) is surfaced as an
     * "expired" status JSON.
     */
    internal fun post(path: String, json: String, pairToken: String? = null): String? {
        val url = SiteLogic.absUrl(SiteConfig.baseUrl, path) ?: return null
        // Any thrown failure, such as a timeout or unreachable host, becomes null instead of
        // propagating.
        return runCatching {
            val req = Request.Builder().apply {
                url(url)
                headers(SiteConfig.apiHeaders())
                // Only polls send the pairing token; session creation passes none.
                if (pairToken != null) header("X-Pair-Token", pairToken)
                method("POST", json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            }.build()
            Net.withTimeouts(5, 10).newCall(req).execute().use { r ->
                when {
                    r.isSuccessful -> r.body?.string()
                    // A 410 is rewritten as an expired status body so it reaches the parser as a
                    // real answer, not as a null that poll would treat as a network blip.
                    r.code == 410 -> """{"status":"expired"}"""
                    else -> null
                }
            }
        }.getOrNull()
    }

    /** Start a QR pairing session, or null if the backend is unreachable / not configured. */
    suspend fun create(): QrLoginLogic.Session? = withContext(Dispatchers.IO) {
        val path = SiteConfig.snapshot?.qrLoginPath ?: return@withContext null
        post("$path/session", JSONObject().put("platform", "tv").toString())
            ?.let { QrLoginLogic.parseCreate(it, System.currentTimeMillis(), baseHost()) }
    }

    /**
     * One poll. Returns [QrLoginLogic.Poll.Pending] on transient network failure so the caller
     * just keeps waiting; returns [QrLoginLogic.Poll.Expired] when no QR login path is configured.
     */
    suspend fun poll(session: QrLoginLogic.Session): QrLoginLogic.Poll = withContext(Dispatchers.IO) {
        // Without a configured path the session can never complete, so it reports expiry rather
        // than pending forever.
        val path = SiteConfig.snapshot?.qrLoginPath ?: return@withContext QrLoginLogic.Poll.Expired
        val body = JSONObject().put("session_id", session.id).toString()
        post("$path/poll", body, session.pollToken)
            ?.let { QrLoginLogic.parsePoll(it) }
            ?: QrLoginLogic.Poll.Pending   // network blip — keep waiting
    }

    /**
     * Whether QR login can be offered: backend configured AND the config snapshot has a QR login path.
     */
    fun enabled(): Boolean =
        SiteConfig.configured && SiteConfig.snapshot?.qrLoginPath != null
}
