/*
 * Keeps one WireGuard configuration encrypted in private shared preferences and brings a single
 * tunnel up or down through a lazily created GoBackend. save checks the text with VpnLogic.check
 * and Config.parse before encrypting and storing it. connect decrypts and parses it again, then
 * asks the backend for UP. Both the backend's state callback and connect/disconnect write the
 * Compose-observable state and message. A non-null consentIntent means VPN consent is still
 * missing, so it should be shown before connect.
 */
package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream

/* Embedded WireGuard: one imported .conf, parsed with com.wireguard.config,
   up/down managed by the library's GoBackend. */
object AppVpn {
    enum class St { OFF, CONNECTING, ON, ERROR }

    /**
     * Created on the first backend() call from the application context, so it outlives any
     * Activity passed in and is reused for every up and down.
     */
    private var goBackend: GoBackend? = null
    private fun backend(ctx: Context): GoBackend =
        goBackend ?: GoBackend(ctx.applicationContext).also { goBackend = it }
    var state by mutableStateOf(St.OFF)
        private set
    var message by mutableStateOf<String?>(null)   // a short cause of the last failure
        private set

    // Bumped on every store/remove so Compose re-reads hasConfig()/server() and never shows a stale tunnel.
    var configVersion by mutableStateOf(0)
        private set

    private val tunnel = object : Tunnel {
        override fun getName() = "gallera"
        override fun onStateChange(newState: Tunnel.State) {
            // Any state other than UP drops to OFF unless ERROR is already set, so a DOWN callback
            // after a failed connect keeps the error visible.
            state = if (newState == Tunnel.State.UP) St.ON else if (state == St.ERROR) St.ERROR else St.OFF
        }
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences("gallera_vpn", Context.MODE_PRIVATE)

    private fun text(context: Context): String? =
        prefs(context).getString("cfg", null)?.let { Secrets.decrypt(it) }

    /**
     * Checks only that a stored blob exists and does not decrypt it.
     */
    fun hasConfig(context: Context): Boolean = prefs(context).getString("cfg", null) != null
    fun server(context: Context): String? = text(context)?.let { VpnLogic.serverName(it) }

    /** Validate then encrypted-store the .conf. Returns a short error, or null on success. */
    fun save(context: Context, cfg: String): String? {
        VpnLogic.check(cfg)?.let { return it }
        try {
            // Parsed only to validate; the result is dropped and connect parses the stored text
            // again.
            Config.parse(ByteArrayInputStream(cfg.toByteArray(Charsets.UTF_8)))
        } catch (_: Exception) {
            return "The WireGuard configuration is invalid."
        }
        // A null from Secrets.encrypt is reported as no key store, and nothing is written.
        val blob = Secrets.encrypt(cfg)
            ?: return "This device has no secure key store. The configuration is not stored."
        prefs(context).edit().putString("cfg", blob).apply()
        message = null
        configVersion++
        return null
    }

    fun remove(context: Context) {
        prefs(context).edit().remove("cfg").apply()
        state = St.OFF; message = null
        configVersion++
    }

    /** The Intent that shows the one-time system "connection request" sheet, or null if already granted. */
    fun consentIntent(context: Context): Intent? =
        VpnService.prepare(context.applicationContext)

    suspend fun connect(context: Context) {
        val cfg = text(context)
        // With nothing stored, this reports ERROR without touching the backend.
        if (cfg == null) { state = St.ERROR; message = "No configuration stored."; return }
        state = St.CONNECTING; message = null
        withContext(Dispatchers.IO) {
            try {
                val config = Config.parse(ByteArrayInputStream(cfg.toByteArray(Charsets.UTF_8)))
                backend(context).setState(tunnel, Tunnel.State.UP, config)
                // Set once setState returns without throwing; the onStateChange callback may
                // already have set ON.
                state = St.ON
            } catch (_: Exception) {
                state = St.ERROR; message = "Connection failed"
            }
        }
    }

    suspend fun disconnect(context: Context) {
        withContext(Dispatchers.IO) {
            // Failures while going DOWN are swallowed, so the state below always ends OFF.
            try { backend(context).setState(tunnel, Tunnel.State.DOWN, null) } catch (_: Exception) {}
        }
        state = St.OFF; message = null
    }
}
