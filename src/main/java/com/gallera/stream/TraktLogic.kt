package com.gallera.stream

import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom

// Pure Trakt OAuth logic: no Android, no network.
object TraktLogic {
  const val TOKEN_URL = "https://api.trakt.tv/oauth/token"
  const val AUTHORIZE_URL = "https://auth.trakt.tv/oauth/authorize"

  private const val SAFETY_MARGIN_MS = 60_000L
  private const val VERIFIER_CHARS =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"

  // Empty by default; sign-in stays off until an https redirect is set.
  var REDIRECT_URI: String = ""

  /** Sign-in is offered only when an https redirect is set. */
  fun signInEnabled(): Boolean = isHttpsRedirect(REDIRECT_URI)

  fun isHttpsRedirect(uri: String): Boolean =
    uri.startsWith("https://") && uri.length > 8 && uri.none(Char::isWhitespace)

  fun hasClientId(clientId: String): Boolean =
    clientId.isNotBlank() && clientId.none(Char::isWhitespace)

  /**
   * A callback is exactly two '|'-separated fields. Any other field count, a short value,
   * an oversized value, or whitespace is rejected as a whole. Surrounding whitespace is trimmed.
   */
  fun parseCallback(raw: String): Pair<String, String>? {
    val value = raw.trim()
    // "a|b|c" splits into three fields and "abc" into one; both are rejected.
    val fields = value.split('|')
    if (fields.size != 2) {
      return null
    }
    val state = fields[0]
    val key = fields[1]
    // Both fields must fit their ranges. One bad field rejects the whole callback; nothing is
    // returned partially.
    if (state.length !in 8..512 || key.length !in 8..128 ||
      state.any(Char::isWhitespace) || key.any(Char::isWhitespace)
    ) {
      return null
    }
    return state to key
  }

  /** Exact match only. */
  fun stateMatches(sent: String, received: String?): Boolean =
    sent.isNotEmpty() && received != null && received.length == sent.length &&
      // Constant-time: never short-circuit on the first differing byte.
      received.indices.fold(0) { acc, i -> acc or (received[i].code xor sent[i].code) } == 0

  /** Fresh random PKCE code verifier of 43 to 128 unreserved chars. */
  fun newVerifier(random: SecureRandom = SecureRandom(), length: Int = 64): String {
    // The 66-symbol alphabet holds only unreserved characters, so the verifier needs no escaping.
    require(length in 43..128) { "PKCE verifier length must be 43 to 128" }
    return buildString(length) {
      repeat(length) { append(VERIFIER_CHARS[random.nextInt(VERIFIER_CHARS.length)]) }
    }
  }

  /** CSRF state for the authorize round trip; 22 unpadded base64url chars. */
  fun newState(random: SecureRandom = SecureRandom()): String {
    // 16 bytes give five full 3-byte groups (20 chars) plus one leftover byte (2 chars), 22 in
    // all.
    val bytes = ByteArray(16).also(random::nextBytes)
    return base64UrlNoPad(bytes)
  }

  private const val B64URL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"

  // RFC 4648 base64url, padding omitted.
  fun base64UrlNoPad(bytes: ByteArray): String {
    val out = StringBuilder()
    var i = 0
    while (i + 2 < bytes.size) {
      val n = ((bytes[i].toInt() and 0xFF) shl 16) or
        ((bytes[i + 1].toInt() and 0xFF) shl 8) or (bytes[i + 2].toInt() and 0xFF)
      out.append(B64URL[(n shr 18) and 63]).append(B64URL[(n shr 12) and 63])
        .append(B64URL[(n shr 6) and 63]).append(B64URL[n and 63])
      i += 3
    }
    // One leftover byte yields 2 chars and two yield 3. A 32-byte digest gives 40 + 3 = 43 chars.
    when (bytes.size - i) {
      1 -> {
        val n = (bytes[i].toInt() and 0xFF) shl 16
        out.append(B64URL[(n shr 18) and 63]).append(B64URL[(n shr 12) and 63])
      }
      2 -> {
        val n = ((bytes[i].toInt() and 0xFF) shl 16) or ((bytes[i + 1].toInt() and 0xFF) shl 8)
        out.append(B64URL[(n shr 18) and 63]).append(B64URL[(n shr 12) and 63]).append(B64URL[(n shr 6) and 63])
      }
    }
    return out.toString()
  }

  /** S256 challenge: base64url(SHA-256(verifier)) without padding. */
  fun challenge(verifier: String): String {
    // Every verifier character is ASCII, so this encoding loses nothing.
    val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII))
    return base64UrlNoPad(digest)
  }

  fun isValidVerifier(verifier: String): Boolean =
    verifier.length in 43..128 && verifier.all { it in VERIFIER_CHARS }

  fun authorizeUrl(clientId: String, redirectUri: String, challenge: String, state: String): String {
    fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
    val params = listOf(
      "response_type" to "code",
      "client_id" to clientId,
      "redirect_uri" to redirectUri,
      "code_challenge" to challenge,
      "code_challenge_method" to "S256",
      "state" to state,
    )
    // Both names and values are form-encoded, so a space becomes '+'.
    return AUTHORIZE_URL + "?" + params.joinToString("&") { "${enc(it.first)}=${enc(it.second)}" }
  }

  /** Exchange form body. */
  fun tokenBody(code: String, verifier: String, clientId: String, redirectUri: String): Map<String, String> =
    linkedMapOf(
      "grant_type" to "authorization_code",
      "code" to code,
      "code_verifier" to verifier,
      "client_id" to clientId,
      "redirect_uri" to redirectUri,
    )

  data class Tokens(val access: String, val refresh: String, val expiresAtMs: Long)

  /** Parse a token response; null if either token is missing or the lifetime is bad. */
  fun tokensFrom(access: String, refresh: String, expiresInSec: Long, nowMs: Long): Tokens? {
    // A zero or negative lifetime is refused.
    if (access.isBlank() || refresh.isBlank() || expiresInSec <= 0) return null
    return Tokens(access, refresh, accessExpiresAt(nowMs, expiresInSec))
  }

  /** Local expiry deadline for an access token, minus a safety margin. */
  fun accessExpiresAt(nowMs: Long, expiresInSec: Long): Long =
    nowMs + expiresInSec * 1000 - SAFETY_MARGIN_MS

  /**
   * Exactly at the deadline the token counts as expired.
   */
  fun isAccessValid(nowMs: Long, expiresAtMs: Long): Boolean = nowMs < expiresAtMs
}
