package com.gallera.stream

	/**
	 * Still indexes items, so p0 outside its range throws.
	 */
	class IndexedItemType(private val items: List<Any?>) : (Int) -> Any? {
		/** Content type for the item at the index; always null. */
		override operator fun invoke(p0: Int): Any? = items[p0]?.let { null }
	}
