package com.gallera.stream

import androidx.compose.runtime.MutableIntState

		/**
		 * An out-of-range i still moves focusedIdx but records no row; a missing category stores
		 * under an empty name.
		 */
		internal class RecordFocus(
			private val i: Int,
			private val shown: List<Item>,
			private val focusedIdx: MutableIntState,
			private val lastRowByCat: HashMap<String, String>,
			private val cats: List<GuideCat>,
			private val catIdx: MutableIntState,
		) : () -> Unit {
			/** Updates the focus index and records the last focused row for the current category. */
			override operator fun invoke() { focusedIdx.intValue = i; shown.getOrNull(i)?.let { lastRowByCat[cats.getOrNull(catIdx.intValue)?.name.orEmpty()] = it.id } }
		}
