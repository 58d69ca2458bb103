/*
 * Renders one lazy-list row as a GameCard with no channels and no-op fix and play actions.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
private fun LazyItemScope.GameCardItem(items: List<SportData.Game>, index: Int) =
    GameCard(items[index], emptyList(), Modifier, SportTabNoOp.INSTANCE, false, SportTabNoOp.INSTANCE)
