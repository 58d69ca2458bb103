/*
 * Dispose result that unregisters the network callback when the effect ends, only when ok is true;
 * a null manager is skipped and any thrown error is swallowed, so dispose itself does not throw.
 */
package com.gallera.stream

import android.net.ConnectivityManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class NetworkCallbackDisposable(
    private val ok: Boolean,
    private val scope: DisposableEffectScope,
    private val manager: ConnectivityManager?,
    private val cb: ConnectivityManager.NetworkCallback,
) : DisposableEffectResult {
    override fun dispose() {
        if (ok) {
            try { manager?.unregisterNetworkCallback(cb) } catch (e: Throwable) {}
        }
    }
}
