/*
 * A shared DisposableEffect result whose dispose sets HomeReturn.returning to true.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

val homeReturnDisposable: DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() { HomeReturn.returning = true }
}
