/*
 * Wraps a remote HTTP API for backing up and fetching per-profile JSON documents, turning raw
 * responses into the result types of CloudSyncLogic. Each public suspend method runs on the IO
 * dispatcher, gets auth headers, and then calls send, which does all the network work. send keeps
 * one shared rate-limit deadline, so after a 429 or 503 every later call short-circuits until that
 * deadline passes. Conditional headers use ETags so that pulls can skip unchanged data and pushes
 * can detect conflicting writes.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Remote profile backup API over HTTP.
 */
class CloudSyncClient(private val token: () -> String?) : CloudSyncRemote {

    /**
     * Yields null when the token provider has no token; each caller then reports 401 without any
     * request.
     */
    private fun auth(): Map<String, String>? =
        token()?.let { mapOf("Authorization" to "Bearer $it") }

    /**
     * A code of 0 means no HTTP response was obtained; retryAfterMs is non-zero only for 429 or
     * 503 answers or the local block.
     */
    data class Http(
        val code: Int,
        val body: String?,
        val etag: String?,
        val retryAfterMs: Long,
    )

    /**
     * Shared by all calls and written from IO threads, hence volatile so that every caller sees
     * the latest deadline.
     */
    @Volatile
    var blockedUntilMs: Long = 0L
        private set

    /**
     * Sends a request to the configured site. Any failure, including a missing
     * configuration or URL, is reported as code 0; while rate limited, a synthetic 429
     * is returned without touching the network.
     */
    private fun send(
        method: String,
        path: String,
        body: String?,
        headers: Map<String, String>,
    ): Http {
        val site = SiteConfig
        if (!site.configured) return Http(0, null, null, 0L)

        val nowMs = System.currentTimeMillis()
        if (!FeedPollLogic.mayCall(nowMs, blockedUntilMs)) {
            // Reports the remaining wait, at least 1 ms; for example, blocked until 10500 at time
            // 10000 gives 500.
            return Http(429, null, null, (blockedUntilMs - nowMs).coerceAtLeast(1L))
        }

        val url = SiteLogic.absUrl(site.baseUrl, path) ?: return Http(0, null, null, 0L)
        return try {
            val request = Request.Builder().url(url).apply {
                site.headers().forEach { (name, value) -> header(name, value) }
                // These come after the site headers, and header() replaces any earlier value, so
                // per-call headers win on a name clash.
                headers.forEach { (name, value) -> header(name, value) }
                val media = "application/json; charset=utf-8".toMediaType()
                // OkHttp requires a body for PUT, so a null body becomes an empty one; other
                // methods pass the body through as given.
                when (method) {
                    "GET" -> get()
                    "PUT" -> method("PUT", (body ?: "").toRequestBody(media))
                    else -> method(method, body?.toRequestBody(media))
                }
            }.build()
            // use() closes the response even when reading the body throws.
            Net.withTimeouts(8L, 20L).newCall(request).execute().use { response ->
                val waitMs = if (response.code == 429 || response.code == 503) {
                    // Sets the shared deadline from Retry-After so that the next send calls return
                    // the synthetic 429.
                    blockedUntilMs = FeedPollLogic.blockedUntil(
                        System.currentTimeMillis(),
                        response.header("Retry-After"),
                    )
                    blockedUntilMs - System.currentTimeMillis()
                } else 0L
                Http(response.code, response.body?.string(), response.header("ETag"), waitMs)
            }
        } catch (_: Throwable) {
            // Timeouts, I/O errors and bad URLs all collapse into code 0.
            Http(0, null, null, 0L)
        }
    }

    override suspend fun list(): CloudSyncLogic.ListResult = withContext(Dispatchers.IO) {
        val headers = auth() ?: return@withContext CloudSyncLogic.ListResult.Failed(401)
        val response = send("GET", "/api/app/v1/sync/vortex", null, headers)
        // A 2xx response whose body does not parse still fails, carrying that success code.
        if (response.code in 200..299 && response.body != null) {
            return@withContext CloudSyncLogic.parseList(response.body)
                ?.let { CloudSyncLogic.ListResult.Ok(it) }
                ?: CloudSyncLogic.ListResult.Failed(response.code)
        }
        if (CloudSyncLogic.isFeatureOff(response.code, response.body)) {
            return@withContext CloudSyncLogic.ListResult.FeatureOff
        }
        CloudSyncLogic.ListResult.Failed(response.code, response.retryAfterMs)
    }

    override suspend fun pull(profile: String, etag: String?): CloudSyncLogic.Pull =
        withContext(Dispatchers.IO) {
            val headers = auth() ?: return@withContext CloudSyncLogic.Pull.Failed(401)
            // Copies the auth map so the conditional header is added to a fresh map; a blank ETag
            // sends an unconditional GET.
            val request = HashMap(headers).also { requestHeaders ->
                if (!etag.isNullOrBlank()) requestHeaders["If-None-Match"] = etag
            }
            val response =
                send("GET", CloudSyncLogic.profilePath(profile), null, request)
            when {
                // 304 is checked first, then the missing and feature-off cases, so the generic 200
                // branch only sees the remaining responses.
                response.code == 304 -> return@withContext CloudSyncLogic.Pull.NotModified
                CloudSyncLogic.isMissingDocument(response.code, response.body) ->
                    return@withContext CloudSyncLogic.Pull.Empty
                CloudSyncLogic.isFeatureOff(response.code, response.body) ->
                    return@withContext CloudSyncLogic.Pull.FeatureOff
                response.code == 200 && response.body != null ->
                    return@withContext CloudSyncLogic.Pull.Changed(
                        response.body,
                        response.etag,
                    )
                else -> CloudSyncLogic.Pull.Failed(response.code, response.retryAfterMs)
            }
        }

    override suspend fun push(
        profile: String,
        document: String,
        ifMatch: String?,
    ): CloudSyncLogic.Push =
        withContext(Dispatchers.IO) {
            // Documents above 512 KiB are refused before any request is made.
            if (document.toByteArray(Charsets.UTF_8).size > 524288) {
                // This check runs before auth, so an oversized document is refused even without a
                // token.
                return@withContext CloudSyncLogic.Push.TooLarge
            }
            val headers = auth() ?: return@withContext CloudSyncLogic.Push.Failed(401)
            // With a known ETag the PUT only replaces that version; without one, If-None-Match "*"
            // makes it create-only, so an existing backup yields 412 and a conflict.
            val request = HashMap(headers).also { requestHeaders ->
                if (!ifMatch.isNullOrBlank()) requestHeaders["If-Match"] = ifMatch else requestHeaders["If-None-Match"] = "*"
            }
            val response =
                send("PUT", CloudSyncLogic.profilePath(profile), document, request)
            when (response.code) {
                200, 201, 204 -> CloudSyncLogic.Push.Saved(response.etag)
                412 -> CloudSyncLogic.Push.Conflict
                413 -> CloudSyncLogic.Push.TooLarge
                428 -> CloudSyncLogic.Push.PreconditionRequired
                // A 422 is read as an erase refusal only when the JSON error field matches; any
                // other 422 is a plain rejection.
                422 -> if (CloudSyncLogic.jsonError(response.body) == "would_erase_backup") {
                    CloudSyncLogic.Push.EraseRefused
                } else {
                    CloudSyncLogic.Push.Rejected
                }
                else -> CloudSyncLogic.Push.Failed(response.code, response.retryAfterMs)
            }
        }
}
