/*
 * Encrypts strings with a 256-bit AES-GCM key kept in the Android Keystore under a fixed alias,
 * producing "v1:<iv>:<ciphertext>" text that decrypt turns back into the original string. Both
 * directions obtain the key through key(), which lets SecretsLogic decide whether to reuse the
 * stored key, generate one, or give up. Every failure returns null instead of throwing, and
 * plainFallback tells a missing key apart from other encryption errors.
 */
package com.gallera.stream

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Small helper around Android Keystore (AES-GCM) for encrypting strings.
 *
 * Notes:
 * - The key is generated inside Android Keystore and cannot be exported.
 */
object Secrets {
    private const val ALIAS = "gallera_secrets_v1"
    /**
     * This version tag starts every stored value, and decrypt refuses any string without it.
     */
    private const val PREFIX = "v1:"

    /** True once encrypt() could not obtain a Keystore key, meaning the value
     *  would have to be stored as plaintext. */
    @Volatile var plainFallback: Boolean = false

    /**
     * This sets plainFallback only when no key is available; cipher errors also return null but
     * leave the flag alone, and encrypt never clears it.
     */
    fun encrypt(plain: String): String? {
        return try {
            val key = key() ?: run { plainFallback = true; return null }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed, so the provider generates a fresh random one, which is read back
            // from cipher.iv and stored with the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val ct = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
            // NO_WRAP keeps each part on one line, and since ':' is not in the Base64 alphabet,
            // the split in decrypt finds exactly the two parts.
            val ivB64 = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
            val ctB64 = Base64.encodeToString(ct, Base64.NO_WRAP)
            "$PREFIX$ivB64:$ctB64"
        } catch (_: Exception) {
            null
        }
    }

    fun decrypt(stored: String): String? {
        return try {
            if (!stored.startsWith(PREFIX)) return null
            // A value with no second part throws when it is indexed, and that exception is caught,
            // so the method returns null.
            val parts = stored.removePrefix(PREFIX).split(":")
            val key = key() ?: return null
            val iv = Base64.decode(parts[0], Base64.NO_WRAP)
            val ct = Base64.decode(parts[1], Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The 128-bit tag length matches what encryption produced by default, and a wrong key
            // or altered text makes doFinal throw, which also gives null.
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            String(cipher.doFinal(ct), Charsets.UTF_8)
        } catch (_: Exception) {
            null
        }
    }

    private fun key(): SecretKey? {
        return try {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            // The AndroidKeyStore must be loaded, with a null parameter, before any alias lookup.
            ks.load(null)
            val existing = (ks.getKey(ALIAS, null) as? SecretKey)
            // SecretsLogic chooses the action from two facts: whether the alias yields a
            // SecretKey, and whether the alias exists at all.
            when (SecretsLogic.INSTANCE.keyAction(existing != null, ks.containsAlias(ALIAS))!!) {
                SecretsLogic.KeyAction.USE -> existing
                SecretsLogic.KeyAction.UNAVAILABLE -> null
                SecretsLogic.KeyAction.GENERATE -> {
                val kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                val spec = KeyGenParameterSpec.Builder(
                    ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build()
                kg.init(spec)
                kg.generateKey()
                }
            }
        } catch (_: Exception) {
            null
        }
    }
}
