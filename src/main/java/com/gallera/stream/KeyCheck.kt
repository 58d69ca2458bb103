package com.gallera.stream

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response

// One-shot credential tests for each TMDB/OMDb endpoint, giving a clear,
// user-friendly verdict (null = OK, otherwise a message safe to show on screen).
// Network/TLS failures are mapped to readable messages: DNS, TLS, timeout, no connection.
object KeyCheck {
    /**
     * Runs on the IO dispatcher because execute() blocks. Every exception becomes a message, so
     * callers get a verdict string instead of a throw.
     */
    private suspend fun check(url: String, eval: (Int, String) -> String?): String? =
        withContext(Dispatchers.IO) {
            try {
                // use closes the response even when reading the body or eval fails.
                Net.base.newCall(Request.Builder().url(url).build()).execute().use { r: Response ->
                    eval(r.code, r.body?.string().orEmpty())
                }
            } catch (e: UnknownHostException) {
                "Server not found (DNS)"
            } catch (e: SSLException) {
                "Secure connection failed. Check the device’s date and time"
            } catch (e: SocketTimeoutException) {
                "Timeout, the server does not respond"
            } catch (e: Exception) {
                "No connection: " + e.javaClass.simpleName
            }
        }

    private fun tmdbEval(code: Int, body: String): String? = when (code) {
        200 -> null
        401 -> "Key invalid"
        else -> "Error $code"
    }

    private fun omdbEval(code: Int, body: String): String? = when {
        // OMDb can answer 200 with Response False, so the status alone does not mean success.
        code == 200 && body.contains("\"Response\":\"True\"") -> null
        // An invalid key is recognised by its body text even when the status is not 401.
        code == 401 || body.contains("Invalid API key") -> "Key invalid"
        else -> "Error $code"
    }

    suspend fun tmdb(k: String) =
        check("https://api.themoviedb.org/3/configuration?api_key=${Config.clean(k)}", ::tmdbEval)

    suspend fun omdb(k: String) =
        check("https://www.omdbapi.com/?apikey=${Config.clean(k)}&i=tt0111161", ::omdbEval)

    // OpenSubtitles/SubDL checks are delegated to SubSearch.
    suspend fun openSubtitles(u: String) = SubSearch.checkOs(u)
    suspend fun subdl(k: String) = SubSearch.checkSd(k)
}
