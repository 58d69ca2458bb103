package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

	internal class JumpToEntry(
		private val rowFocus: MutableState<Pair<EpgEntry?, Item?>?>,
		private val ch: Item,
		private val jumpScope: CoroutineScope,
		private val ls: LazyListState,
		private val i: Int
	) : (EpgEntry?) -> Unit {
		/** Records the focused [EpgEntry] for [ch] and jumps the list to row [i]. */
		override operator fun invoke(entry: EpgEntry?) {
			// Focus is set at once; the scroll runs later in jumpScope, so focus updates even if
			// that never completes.
			rowFocus.value = entry to ch
			jumpScope.launch { HoldJumpCoroutine(ls, i)() }
		}
	}
