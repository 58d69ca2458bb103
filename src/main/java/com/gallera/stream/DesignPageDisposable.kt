/*
 * On disposal, hides the design preview first, then clears it.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

internal class DesignPageDisposable : DisposableEffectResult {
    override fun dispose() { DesignPreview.visible = false; DesignPreview.clear() }
}
