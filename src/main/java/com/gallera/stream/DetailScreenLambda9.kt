/*
 * Packs the detail screen's captured values into one function object that Compose can call with a
 * composer and change mask, letting a single class stand in for three different content blocks.
 * Every call forwards all twelve captured values, plus the composer and mask, to the chosen
 * content function.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

// classId selects which of the three detail-screen content lambdas is invoked.
internal class DetailScreenLambda9(
    private val item: Item,
    private val items: List<Item>,
    private val content: (String, Item, Item) -> Unit,
    private val onSelectCallback: (String) -> Unit,
    private val onActionCallback: (String) -> Unit,
    private val onDismissCallback: () -> Unit,
    private val isFirstFlag: Boolean,
    private val isSecondFlag: Boolean,
    private val onRetryCallback: () -> Unit,
    private val isThirdFlag: Boolean,
    private val firstIndex: Int,
    private val secondIndex: Int,
    private val classId: Byte,
): Function2<Composer?, Int?, Any?> {
    /**
     * Both composer and changed are forced non-null with !!, so a null argument throws
     * NullPointerException before any content runs.
     */
    override fun invoke(composer: Composer?, changed: Int?): Any? {
        return when (classId.toInt()) {
            0 -> detailScreenFirst(item, items, content, onSelectCallback, onActionCallback, onDismissCallback, isFirstFlag, isSecondFlag, onRetryCallback, isThirdFlag, firstIndex, secondIndex, composer!!, changed!!)
            1 -> detailScreenSecond(item, items, content, onSelectCallback, onActionCallback, onDismissCallback, isFirstFlag, isSecondFlag, onRetryCallback, isThirdFlag, firstIndex, secondIndex, composer!!, changed!!)
            else -> detailScreenThird(item, items, content, onSelectCallback, onActionCallback, onDismissCallback, isFirstFlag, isSecondFlag, onRetryCallback, isThirdFlag, firstIndex, secondIndex, composer!!, changed!!)
        }
    }
}
