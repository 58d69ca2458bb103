package com.gallera.stream

// чистая логика авто-рядов дома
object HomeAutoLogic {
    private val LIVE_FIRST = listOf("favch", "chnow", "events")

    // при tv или paid порядок остаётся как есть.
    // для остальных: хиро, подборки, продолжить в начало, прямой эфир (избранные каналы, каналы сейчас, события) вторым блоком, остальное как есть.
    fun order(defaultOrder: List<String>, tv: Boolean, paid: Boolean): List<String> {
        if (tv || paid) return defaultOrder
        val top = defaultOrder.filter { it == "hero" || it == "tiles" || it == "resume" }
        // live ids follow LIVE_FIRST order, and ids absent from defaultOrder are not added.
        val mid = LIVE_FIRST.filter { it in defaultOrder }
        val rest = defaultOrder.filter { it !in top && it !in mid }
        // e.g. [a, favch, hero] becomes [hero, favch, a].
        return top + mid + rest
    }

    // на телике решает флаг homeIcons, иначе блок показан всегда
    fun shown(iconId: String, tv: Boolean, homeIcons: Boolean): Boolean =
        if (tv) homeIcons else true
}
