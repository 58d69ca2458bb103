/*
 * Stops the held PhoneImport when its Compose disposable effect is disposed.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

public class AddPlaylistScreenOnDispose public constructor(private val phoneImport: PhoneImport) : DisposableEffectResult {
  public override fun dispose() {
    phoneImport.stop()
  }
}
