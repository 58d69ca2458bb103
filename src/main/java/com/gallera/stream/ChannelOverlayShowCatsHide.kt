/*
 * A no-argument callback that hides the categories by calling onShowCats with false.
 */
package com.gallera.stream

internal class ChannelOverlayShowCatsHide(
    private val onShowCats: (Boolean) -> Unit,
) : () -> Unit {

    fun hideCategories() {
        onShowCats(false)
    }

    override fun invoke() {
        hideCategories()
    }
}
