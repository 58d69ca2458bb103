/*
 * Moves a favorite among the visible favorites only: CatOrderLogic.move reorders the visible
 * subset, and the result is written back into the slots those ids held, so hidden ids stay in
 * place.
 */
package com.gallera.stream

/** Favorites order operations. */
object FavOrderLogic {
    fun move(order: List<String>, visibleIds: List<String>, id: String, delta: Int): List<String> {
        val cleanOrder = order.distinct()
        val orderSet = cleanOrder.toHashSet()
        val visible = visibleIds.distinct().filter { it in orderSet }
        val movedVisible = CatOrderLogic.move(visible, id, delta)
        if (movedVisible == visible) return order
        val visibleSet = visible.toHashSet()
        // Example: order [a,x,b,c] with visible [a,b,c] gives slots [0,2,3], and a moved list
        // [a,c,b] yields [a,x,c,b].
        val slots = cleanOrder.indices.filter { cleanOrder[it] in visibleSet }
        if (slots.size != movedVisible.size) return order
        val next = cleanOrder.toMutableList()
        slots.forEachIndexed { index, slot -> next[slot] = movedVisible[index] }
        return next
    }

    fun toTop(order: List<String>, visibleIds: List<String>, id: String): List<String> =
        move(order, visibleIds, id, -visibleIds.size)
}
