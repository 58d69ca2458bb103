package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val PREVIEW_W = 400.dp

/**
 * Paired with PREVIEW_W, this gives a 16:9 preview (400 × 225).
 */
private val PREVIEW_H = 225.dp

@Composable
private fun Bar(width: Dp, height: Dp = 4.dp, color: Color = Color(0x55FFFFFF)) {
                // Clipping to half the height gives fully rounded ends, so a 4.dp bar gets 2.dp
                // corners. The clip comes before the background so the fill is rounded as well.
                Box(Modifier.width(width).height(height).clip(RoundedCornerShape(height / 2)).background(color))
}

@Composable
private fun CardsTab(context: Context) {
                // Null means nothing is unsaved, so the stored preference is used. These states
                // live only as long as this composition.
                val pendingSize: MutableState<Int?> = remember { mutableStateOf(null) }
                val pendingArt: MutableState<Int?> = remember { mutableStateOf(null) }
                val pendingStyle: MutableState<Int?> = remember { mutableStateOf(null) }
                val pendingFocusId: MutableState<Any?> = remember { mutableStateOf(null) }

                // Unsaved selections take precedence over the stored preferences
                val currentSize = pendingSize.value ?: General.cardSize
                val currentArt = pendingArt.value ?: General.cardArt
                val currentStyle = pendingStyle.value ?: General.previewStyle
                val imgs = rememberImgs()

                // The header preview reads the current values rather than the stored ones, so
                // unsaved choices show up immediately.
                TabLayout(
                                header = {
                                                MiniScreen(SidebarPrefs.pos, SidebarPrefs.labels) { w, h ->
                                                                CardsTabSidebarItem(currentArt, currentSize, imgs, currentStyle, w, h)
                                                }
                                },
                                content = {
                                                CardsTabBody(
                                                                pendingSize,
                                                                context,
                                                                pendingArt,
                                                                pendingStyle,
                                                                pendingFocusId,
                                                                this,
                                                )
                                },
                )
}
