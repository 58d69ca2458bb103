/*
 * When disposed, this effect result sets the SportAlerts preview flag back to false.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

private class PreviewDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        SportAlerts.preview = false
    }
}
