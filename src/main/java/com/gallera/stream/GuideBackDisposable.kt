package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

// 컴포저블이 사라질 때 BACK 핸들러 해제
private class GuideBackDisposable : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change. It clears the shared handler no
     * matter which screen set it last.
     */
    override fun dispose() {
        GuideBack.handler = null
    }
}
