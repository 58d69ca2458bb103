/*
 * Copies each focus change into the captured state as a Boolean, true while focused and false
 * after focus leaves.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class DownloadUiKtEpisodePickDialogFocusListener(
    @JvmField internal val focused: MutableState<*>,
) : Function1<FocusState, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: FocusState) {
        (focused as MutableState<Boolean>).value = state.isFocused
    }
}
