/*
 * Tracks a block's focus by storing whether it is focused and its requester, and leaving the
 * category pane.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

	internal class FocusChangeHandler(
		private val rowFocus: MutableState<Pair<EpgEntry?, Item?>?>,
		private val inBlock: MutableState<Boolean>,
		private val inCats: MutableState<Boolean>,
		private val rowReq: MutableState<FocusRequester?>
	) : (Boolean, FocusRequester) -> Unit {
		/** Invokes onFocusChange requests with the specified [Boolean], [FocusRequester]. */
		override operator fun invoke(focused: Boolean, requester: FocusRequester) {
			inBlock.value = focused; inCats.value = false; rowReq.value = requester
			// Only gaining focus clears the row pair; losing focus keeps the last one.
			if (focused) rowFocus.value = null
		}
	}
