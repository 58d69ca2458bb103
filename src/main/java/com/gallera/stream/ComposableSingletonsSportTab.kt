/*
 * Stores the sports tab's title and guide-loading rows as composable lambdas created once; their
 * sizes go through spx and dpx instead of fixed sp and dp units.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Padding below the title separates it from the list entries that follow.
 */
internal val sportsTitle: @Composable (LazyItemScope.() -> Unit) = { Text("Sports", color = Color.White, fontSize = spx(34), fontWeight = FontWeight.ExtraBold, modifier = Modifier.padding(bottom = dpx(10))) }

internal val guideLoadingText: @Composable (LazyItemScope.() -> Unit) = { Text("TV guide is still loading", color = muted, fontSize = spx(15), modifier = Modifier.padding(horizontal = dpx(4))) }
// noChannelGamesItem (the empty-state row for no channel games) is built once, in ComposableSingletons.kt.
