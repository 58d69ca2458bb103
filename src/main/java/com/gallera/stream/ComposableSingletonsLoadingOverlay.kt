/*
 * Holds two shared composable lambdas for the loading overlay. One renders a status message as
 * muted 14sp text. The other renders a centered italic quote, with an attribution line beneath it
 * only when a source is given.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared composable lambdas for the loading overlay: a plain status message, and a
 * quote with an optional source line.
 */
internal object ComposableSingletonsLoadingOverlay {

  /**
   * The message text is the only input, so this one lambda instance serves every status line.
   */
  @JvmField
  val lambda1: @Composable ((String) -> Unit) = { message ->
    Text(
      text = message,
      color = muted,
      fontSize = 14.sp,
    )
  }

  /**
   * Destructures the pair into quote and source; source is nullable, so a quote without
   * attribution renders as a single text block.
   */
  @JvmField
  val lambda2: @Composable ((Pair<String, String?>) -> Unit) = { (quote, source) ->
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
      Text(
        text = "“$quote”",
        color = Color.White.copy(alpha = 0.78f),
        fontSize = 17.sp,
        fontStyle = FontStyle.Italic,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
        skipTranslation = true,
      )
      // A null source skips the whole attribution row, including its 6dp top padding.
      if (source != null) {
        Text(
          text = "— $source",
          modifier = Modifier.padding(top = 6.dp),
          color = muted.copy(alpha = 0.8f),
          fontSize = 13.sp,
          skipTranslation = true,
        )
      }
    }
  }
}
