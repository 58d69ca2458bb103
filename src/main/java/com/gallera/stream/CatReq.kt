package com.gallera.stream

/** One categories listing request combining both sources. */
data class CatReq(
    val title: String,
    val gallera: Map<String, List<Item>>,
    val provider: Map<String, List<Item>>,
    val sort: Int,
    val recent: List<Item> = emptyList(),
    val watch: List<Item> = emptyList(),
    val area: String? = null,
)
