package com.gallera.stream

import androidx.compose.runtime.Composable

/** Shared composable lambda that shows [UnsupportedCopyScreen]. */
internal object ComposableSingletonsMainActivity {

  @JvmField
  val lambda1: @Composable (() -> Unit) = {
    UnsupportedCopyScreen()
  }
}
