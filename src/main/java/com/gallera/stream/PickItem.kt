package com.gallera.stream

		/**
		 * onPick runs only when onPickIn is null, since Unit is non-null.
		 */
		internal class PickItem(
			private val onPickIn: ((Item, List<Item>) -> Unit)?,
			private val ch: Item,
			private val shown: List<Item>,
			private val onPick: (Item) -> Unit,
		) : () -> Unit {
			/** Invokes the onPickIn or onPick with the current list. */
			override operator fun invoke() = onPickIn?.invoke(ch, shown) ?: onPick(ch)
		}
