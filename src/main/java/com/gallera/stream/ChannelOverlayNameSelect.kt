/*
 * Binds a name to onChanCat, so invoking the object, or calling selectName, forwards that name.
 */
package com.gallera.stream

internal class ChannelOverlayNameSelect(
    private val onChanCat: (String) -> Unit,
    private val name: String,
) : () -> Unit {

    fun selectName() {
        onChanCat(name)
    }

    override fun invoke() {
        selectName()
    }
}
