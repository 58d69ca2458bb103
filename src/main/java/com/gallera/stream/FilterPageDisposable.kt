/*
 * On disposal, reads the latest pair of group sets and passes only their differences to
 * applyDraft. Entries in both sets are dropped from each argument.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

internal class FilterPageDisposable(
    private val ctx: Context,
    private val latest: State<Pair<Set<String>, Set<String>>>
) : DisposableEffectResult {
    override fun dispose() {
        val (first, second) = latest.value
        IgnoredGroups.applyDraft(ctx, second - first, first - second)
    }
}
