/*
 * Provides one shared lazy-list item: a muted, 16dp-padded notice telling the user that the
 * current stream has no subtitles.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shared list item shown when a stream has no subtitles. */
internal object ComposableSingletonsPlayerPanels {

  @JvmField
  val lambda1: @Composable (LazyItemScope.() -> Unit) = {
    Text(
      "This stream has no subtitles.",
      Modifier.padding(16.dp),
      color = muted,
      fontSize = 14.sp,
    )
  }
}
