package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/** News card tap: mark the tapped article as the open one. */
internal class HubNewsOpen(
    private val article: SportNews.Article,
    private val openDelegate: MutableState<SportNews.Article?>,
) : Function0<Unit> {
    override fun invoke() {
        // The write goes through the shared state, so everything that reads it recomposes with
        // this article.
        var open by openDelegate
        open = article
    }
}
