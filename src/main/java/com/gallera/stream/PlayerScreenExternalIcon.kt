package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Shared icon content: the external player icon in the given color. */
internal object PlayerScreenExternalIcon {

  /**
   * The caller supplies the tint, so this single instance serves every color.
   */
  @JvmField
  val lambda1: @Composable ((Color) -> Unit) = { c -> PlayerIcon(PIcon.External, c) }
}
