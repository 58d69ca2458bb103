/*
 * Copies a focused guide entry and its item into the info states after a settle delay, then passes
 * the entry to the current shift callback.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

		internal class CollectLatestHandler(
			private val infoE: MutableState<EpgEntry?>,
			private val infoItem: MutableState<Item?>,
			private val shiftLatest: State<(EpgEntry) -> Unit>,
		) {
			/** Shows the focused entry once no live hold is active. */
			suspend operator fun invoke(pair: Pair<EpgEntry?, Item?>?) {
			// A null pair does nothing; otherwise it waits 120 ms, then polls every 80 ms while
			// LiveHold is active.
			if (pair == null) return; delay(120); while (LiveHold.INSTANCE.active()) delay(80)
			infoE.value = pair.first; infoItem.value = pair.second
			pair.first?.let { shiftLatest.value(it) } }
		}
