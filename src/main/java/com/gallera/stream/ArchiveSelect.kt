package com.gallera.stream

		/**
		 * Binds the channel so archive rows need only pass the entry.
		 */
		internal class ArchiveSelect(
			private val onArchive: (Item, EpgEntry) -> Unit,
			private val ch: Item,
		) : (EpgEntry) -> Unit {
			/** Passes [ch] and the selected [EpgEntry] to onArchive. */
			override operator fun invoke(entry: EpgEntry) = onArchive(ch, entry)
		}
