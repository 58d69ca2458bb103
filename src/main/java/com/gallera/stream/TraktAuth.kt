/*
 * Exchanges a Trakt OAuth authorization code for tokens over HTTP and keeps them encrypted in
 * private shared preferences. exchange posts a JSON body built from TraktLogic.tokenBody, parses
 * the reply through TraktLogic.tokensFrom, then calls save. load reverses save by decrypting and
 * reading the same three JSON keys, and isConnected is true only when load yields tokens.
 */
package com.gallera.stream

import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object TraktAuth {
  private const val PREFS = "gallera_trakt"
  private const val KEY = "tokens"

  enum class Outcome { OK, NO_KEYSTORE, NETWORK, REJECTED }

  private fun prefs(context: Context) =
    context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  /** Swap the authorization code for tokens. Blocks on the network. */
  fun exchange(context: Context, code: String, verifier: String, nowMs: Long = System.currentTimeMillis()): Outcome {
    val body = TraktSyncLogic.exchangeBody(
      TraktLogic.tokenBody(code, verifier, "".trim(), TraktLogic.REDIRECT_URI)
    ).toRequestBody("application/json".toMediaType())
    val request = Request.Builder()
      .url(TraktLogic.TOKEN_URL)
      .header("User-Agent", "Wicked Vortex/1.1.23")
      .post(body)
      .build()
    val raw = try {
      Net.base.newCall(request).execute().use { resp ->
        if (!resp.isSuccessful) return Outcome.REJECTED
        resp.body?.string() ?: ""
      }
    } catch (e: Exception) {
      return Outcome.NETWORK
    }
    // An empty or non-JSON body, such as the "" fallback above, counts as a rejection.
    val json = runCatching { JSONObject(raw) }.getOrNull() ?: return Outcome.REJECTED
    val tokens = TraktLogic.tokensFrom(
      json.optString("access_token"),
      json.optString("refresh_token"),
      json.optLong("expires_in", 0),
      nowMs,
    ) ?: return Outcome.REJECTED
    // The tokens were valid, but encryption failed or commit returned false, so nothing was
    // stored.
    return if (save(context, tokens)) Outcome.OK else Outcome.NO_KEYSTORE
  }

  fun isConnected(context: Context): Boolean = load(context) != null

  fun load(context: Context): TraktLogic.Tokens? {
    val stored = prefs(context).getString(KEY, null) ?: return null
    // A stored entry that cannot be decrypted or parsed yields null, so isConnected reads false.
    val plain = Secrets.decrypt(stored) ?: return null
    return runCatching {
      val obj = JSONObject(plain)
      TraktLogic.Tokens(obj.getString("access"), obj.getString("refresh"), obj.getLong("expiresAt"))
    }.getOrNull()
  }

  fun save(context: Context, tokens: TraktLogic.Tokens): Boolean {
    val json = JSONObject()
      .put("access", tokens.access)
      .put("refresh", tokens.refresh)
      .put("expiresAt", tokens.expiresAtMs)
      .toString()
    val sealed = Secrets.encrypt(json) ?: return false
    return prefs(context).edit().putString(KEY, sealed).commit()
  }

  fun signOut(context: Context): Boolean =
    prefs(context).edit().remove(KEY).commit()
}
