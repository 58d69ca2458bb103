/*
 * Passes an Int index, with the stored function and list, to a selectIndex helper: type 0 picks
 * LiveTabKt, type 1 FavReorderKt and any other type SportCatchupUiKt.
 */
package com.gallera.stream

class LiveTabLambda70(
    private val item: Function0<*>,
    private val list: ArrayList<*>,
    private val type: Byte,
) : Function1<Int, Any?> {
    override fun invoke(px: Int): Any? {
        return when (type.toInt()) {
            0 -> LiveTabKt.selectIndex(item, list, px)
            1 -> FavReorderKt.selectIndex(item, list, px)
            else -> SportCatchupUiKt.selectIndex(item, list, px)
        }
    }
}
