package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

/** Cancels the pending job when the effect is disposed. */
private class DriveConnectDisposable(private val jobState: MutableState<Job?>) : DisposableEffectResult {
    override fun dispose() {
        // No job yet means nothing to cancel.
        val j = jobState.value
        if (j != null) j.cancel(null)
    }

}
