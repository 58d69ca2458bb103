package com.gallera.stream

/** Titles shown on the page; the opened title is put first unless it is already among them. */
internal fun personEntries(all: List<Item>, i: PersonInfo, ref: PersonRef): List<FilmoEntry> {
    val idx = LibMatch.indexFor(all)
    val list = i.titles.map { t -> FilmoEntry(t.title, t.year?.toIntOrNull(), t.isTv, t.poster, idx.find(t)) }
    // With no from id, or no item in all matching it, the titles come back unchanged.
    val src = ref.from?.let { id -> all.firstOrNull { it.id == id } } ?: return list
    // Duplicates are found by matched item id, so src is not listed twice.
    return if (list.any { it.item?.id == src.id }) list
    else listOf(FilmoEntry(src.title, src.year, src.kind == Kind.SERIES, src.logo, src)) + list
}
