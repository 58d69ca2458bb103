package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.android.tools.r8.RecordTag

class VodRowsContent(
    internal val items: List<*>,
    internal val onOpen: Function1<Item, Unit>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            val item = items[index] as Item
            val modifier = RecordTag.m(260, Modifier.Companion)
            // The click action is rebuilt only when onOpen or item changes, so recompositions
            // otherwise pass LandscapeCard the same instance.
            val onClick = remember(onOpen, item) { VodRowsOpenAction(onOpen, item) }
            LandscapeCard(
                item,
                modifier,
                null,
            ) { onClick() }
    }
}
