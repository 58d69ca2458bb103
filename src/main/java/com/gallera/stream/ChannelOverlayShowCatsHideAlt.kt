/*
 * Invoking this object, or calling hideCategories, always passes false to onShowCats.
 */
package com.gallera.stream

internal class ChannelOverlayShowCatsHideAlt(
    private val onShowCats: (Boolean) -> Unit,
) : () -> Unit {

    fun hideCategories() {
        onShowCats(false)
    }

    override fun invoke() {
        hideCategories()
    }
}
