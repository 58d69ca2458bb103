package com.gallera.stream

import androidx.compose.runtime.MutableState

/** Adds the episode index to the picked set, or removes it when it is already picked. */
internal class DownloadUiKtEpisodePickDialogPickToggle(
    @JvmField internal val picked: MutableState<Set<Int>>,
    @JvmField internal val on: Boolean,
    @JvmField internal val i: Int,
) : Function0<Unit> {

    override fun invoke() {
        val state = picked
        // on is fixed when this object is built, so calling it again repeats the same add or
        // remove instead of alternating. Adding an already-present index leaves the set unchanged.
        state.value = if (on) state.value - i else state.value + i
    }
}
