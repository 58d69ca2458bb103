package com.gallera.stream

	/**
	 * The key gets both index and element; items[p0] throws outside its range.
	 */
	class IndexedItemKey(
		private val key: (Int, Any) -> Any,
		private val items: List<Any>
	) : (Int) -> Any {
		/** Invokes the key lambda with the [Int] and [items] [Int]-th element. */
		override operator fun invoke(p0: Int) = key(p0, items[p0])
	}
