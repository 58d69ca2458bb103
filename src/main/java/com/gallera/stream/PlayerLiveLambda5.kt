/*
 * A restart callback for two category composables. classId 0 recomposes through
 * categoryListRestart, and any other value through categoryBarRestart.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class PlayerLiveLambda5(
    private val classId: Byte,
    private val changed: Int,
    private val selected: String,
    private val items: List<String>,
    private val onChanCat: (String) -> Unit,
    private val onShowCats: (Boolean) -> Unit,
) : (Composer, Int) -> Any? {
    /**
     * changed is the value captured at construction, and flags comes from the caller on restart.
     */
    override fun invoke(composer: Composer, flags: Int): Any? {
        return when (classId.toInt()) {
            0 -> categoryListRestart(items, selected, onChanCat, onShowCats, changed, composer, flags)
            else -> categoryBarRestart(items, selected, onChanCat, onShowCats, changed, composer, flags)
        }
    }
}
