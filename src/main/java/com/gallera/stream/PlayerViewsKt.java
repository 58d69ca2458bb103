/*
 * Sets up a PlayerView with its built-in controls hidden and its buffering indicator never shown.
 */
package com.gallera.stream;

import androidx.media3.ui.PlayerView;

public final class PlayerViewsKt {
    public static final void applyVortexSurface(PlayerView playerView) {
        playerView.setUseController(false);
        playerView.setShowBuffering(0);
    }
}
