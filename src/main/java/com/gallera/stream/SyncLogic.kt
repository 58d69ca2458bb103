package com.gallera.stream

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Pure decision logic for the encrypted sync capsule: which files and keys may
 * leave the device, which files are restored, and sealing/opening with AES-256-GCM
 * under a key derived by PBKDF2-HMAC-SHA-256.
 */
object SyncLogic {

    /** Capsule format tag. */
    const val FORMAT_VERSION = 2

    /** PBKDF2-HMAC-SHA-256 iteration count (default; parameter recorded in the capsule). */
    const val ITERATIONS = 100_000

    /** Minimum passphrase length. */
    const val MIN_PASSPHRASE = 8

    const val KDF = "pbkdf2-sha256"

    // ── Categories ────────────────────────────────────────────────────────────

    /** Cross-device bucket: what a per-device "restore from capsule" is asked for. */
    enum class Category { FAVORITES, HISTORY, SETTINGS }

    private val FAVORITES = setOf("gallera_lib", "gallera_catfavs", "gallera_chlists", "gallera_sportfavs", "gallera_importedlists")

    private val HISTORY = setOf("gallera_hist", "gallera_watch", "gallera_eprog", "gallera_resumelog", "gallera_newep")

    /** Files that never travel, by base name (without the `_p<N>` suffix). */
    private val DEVICE_ONLY_FILES = setOf("gallera_upd")

    /** Keys inside travelling files that stay on this device, by base file name: the parental PIN material. */
    private val DEVICE_ONLY_KEYS = mapOf(
        "gallera_general" to setOf("parental_hash", "parental_hide", "parental_salt"),
    )

    private val PROFILE_SUFFIX = Regex("_p\\d+$")

    /** Base file name with the profile suffix `_p<N>` removed. */
    fun baseName(file: String): String = file.replace(PROFILE_SUFFIX, "")

    /** Which cross-device bucket a capsule file belongs to. Unclassified files are SETTINGS. */
    fun categoryOf(file: String): Category {
        val base = baseName(file)
        if (base in FAVORITES) return Category.FAVORITES
        if (base in HISTORY) return Category.HISTORY
        return Category.SETTINGS
    }

    /** True when this key of the file never leaves the device. */
    fun deviceOnlyKey(file: String, key: String): Boolean =
        DEVICE_ONLY_KEYS[baseName(file)]?.contains(key) == true

    /** True when the FILE is a candidate for cross-device carriage at all.
     *  Per-category selection is a separate, independent gate. */
    fun travels(file: String): Boolean = baseName(file) !in DEVICE_ONLY_FILES

    /** A travelling file is restored only when its category is among the chosen ones. */
    fun shouldRestore(file: String, chosen: Set<Category>): Boolean =
        travels(file) && categoryOf(file) in chosen

    /** True when the passphrase meets the minimum length. */
    fun validPassphrase(passphrase: String): Boolean = passphrase.length >= MIN_PASSPHRASE

    private const val SALT_BYTES = 16
    private const val IV_BYTES = 12
    private const val KEY_BYTES = 32  // AES-256

    /** A sealed capsule: salt and IV are fresh per seal. */
    class Sealed(val salt: ByteArray, val iv: ByteArray, val data: ByteArray, val iterations: Int)

    private val AAD = "gallera-sync-v2".toByteArray()

    /** AES-256-GCM over the merged snapshot, key from passphrase+salt (PBKDF2). */
    fun seal(
        merged: ByteArray,
        passphrase: String,
        rng: SecureRandom = SecureRandom(),
        iterations: Int = ITERATIONS,
    ): Sealed {
        require(validPassphrase(passphrase))
        val salt = ByteArray(SALT_BYTES).also(rng::nextBytes)
        val iv = ByteArray(IV_BYTES).also(rng::nextBytes)
        val key = pbkdf2(passphrase, salt, iterations)
        val gcm = Cipher.getInstance("AES/GCM/NoPadding")
        gcm.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        gcm.updateAAD(AAD)
        return Sealed(salt, iv, gcm.doFinal(merged), iterations)
    }

    /** Open a capsule; null on wrong passphrase OR any corruption. The stored
     *  iteration count is honoured up to 10,000,000. */
    fun open(sealed: Sealed, passphrase: String): ByteArray? = try {
        if (passphrase.isEmpty() || sealed.iterations !in 1..10_000_000 ||
            sealed.iv.size != IV_BYTES
        ) {
            null
        } else {
            val key = pbkdf2(passphrase, sealed.salt, sealed.iterations)
            val gcm = Cipher.getInstance("AES/GCM/NoPadding")
            gcm.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed.iv))
            gcm.updateAAD(AAD)
            gcm.doFinal(sealed.data)
        }
    } catch (_: Exception) {
        null
    }

    /** RFC 8018 PBKDF2 with HMAC-SHA-256. */
    fun pbkdf2(password: String, salt: ByteArray, iterations: Int, dkLen: Int = KEY_BYTES): ByteArray {
        require(password.isNotEmpty() && iterations > 0 && dkLen > 0)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(password.toByteArray(), "HmacSHA256"))
        val hLen = mac.macLength
        val out = ByteArray(dkLen)
        var block = 1
        var produced = 0
        while (produced < dkLen) {
            mac.update(salt)
            mac.update(byteArrayOf((block ushr 24).toByte(), (block ushr 16).toByte(), (block ushr 8).toByte(), block.toByte()))
            var u = mac.doFinal()
            val t = u.copyOf()
            for (i in 1 until iterations) {
                u = mac.doFinal(u)
                for (j in t.indices) t[j] = (t[j].toInt() xor u[j].toInt()).toByte()
            }
            val take = minOf(hLen, dkLen - produced)
            t.copyInto(out, produced, 0, take)
            produced += take
            block++
        }
        return out
    }
}
