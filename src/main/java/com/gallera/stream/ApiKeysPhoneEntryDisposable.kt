/*
 * Stops the phone import server when the effect is disposed.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

internal class ApiKeysPhoneEntryDisposable(private val server: PhoneImport) : DisposableEffectResult {
    override fun dispose() = server.stop()
}
