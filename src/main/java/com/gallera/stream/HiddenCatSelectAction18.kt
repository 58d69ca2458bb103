/*
 * Handles a pick in the hidden-category menu by closing the menu and unhiding one or all
 * categories.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

internal class HiddenCatSelectAction18(
    private val ctx: Context,
    private val hid: List<String>,
    private val hidMenu: MutableState<Boolean>,
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        setHidMenu(hidMenu, false)
        // Index 0 is the show-all entry; other indexes map to hid[it - 1], so 2 shows hid[1].
        if (it == 0) {
            HiddenCats.showAll(ctx)
        } else {
            HiddenCats.show(ctx, hid[it - 1])
        }
    }
}
