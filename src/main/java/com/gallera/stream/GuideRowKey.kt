package com.gallera.stream

// itemsIndexed의 key 함수를 (index) -> key 형태로 감쌈.
private class GuideRowKey(private val key: (Int, Item) -> Any, private val items: List<Item>) : (Int) -> Any {
    /**
     * LazyColumn requires unique keys, and a duplicate key throws at layout.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
