package com.gallera.stream

			/**
			 * Wraps one EpgFull lookup so a chunk can run one per item.
			 */
			internal class EpgFetchTask(
				private val item: Item,
			) {
				/** Loads the full guide for [item]. */
				suspend operator fun invoke(): Any? = EpgFull.get(item)
			}
