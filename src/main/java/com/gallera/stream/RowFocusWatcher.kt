/*
 * Watches rowFocus as a snapshot flow and passes each value to one shared CollectLatestHandler.
 * collectLatest cancels a pending handler call when focus changes again, so only settled focus
 * reaches the info states.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

		internal class RowFocusWatcher(
			private val rowFocus: MutableState<Pair<EpgEntry?, Item?>?>,
			private val infoE: MutableState<EpgEntry?>,
			private val infoItem: MutableState<Item?>,
			private val shiftLatest: State<(EpgEntry) -> Unit>,
		) {
			/** Invokes the row focus watchers. */
			suspend operator fun invoke() { val handler = CollectLatestHandler(infoE, infoItem, shiftLatest); snapshotFlow { rowFocus.value }.collectLatest { handler(it) } }
		}
