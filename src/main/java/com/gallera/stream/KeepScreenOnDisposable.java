package com.gallera.stream;

import androidx.compose.runtime.DisposableEffectResult;

/** Clears the keep-screen-on flag for its tag when the effect is disposed. */
public final class KeepScreenOnDisposable implements DisposableEffectResult {
    private final String tag;

    public KeepScreenOnDisposable(String str) {
        this.tag = str;
    }

    @Override
    public void dispose() {
        // Runs when the effect's keys change or the composable leaves composition.
        ScreenAwake.INSTANCE.set(this.tag, false);
    }
}
