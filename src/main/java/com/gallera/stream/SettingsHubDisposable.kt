package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

/**
 * D-pad: edge-only scrolling applies to the hub only.
 * Reset on leave.
 */
private class SettingsHubDisposable : DisposableEffectResult {
    /**
     * Clearing here keeps edge-only scrolling from leaking into other screens.
     */
    override fun dispose() { com.gallera.stream.FocusScrollMode.edgeOnly = false }
}
