package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class CastRowItemsDefault4(
    private val items: List<Person>,
    private val onPerson: (Person) -> Unit,
    private val restoreReq: FocusRequester?,
    private val restoreId: Int?
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, p2: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the bits under mask 6 are zero, the composer is asked about p1: 4 means changed, 2
        // means unchanged.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(p1)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(p2)) 32 else 16
        }
        // The body is skipped only when dirty masked by 0x93 equals 0x92: both slots unchanged and
        // bit 0 clear.
        if (composer.shouldExecute(parametersChanged = (dirty and 0x93) != 146, flags = dirty and 1)) {
            val person = this.items[p2]
            composer.startReplaceGroup(126949318)
            // The click lambda is rebuilt only when onPerson or person changes, so PersonCard
            // keeps the same instance.
            val invalid = composer.changed(this.onPerson) or composer.changed(person)
            var itemClick = composer.rememberedValue()
            if (invalid || itemClick === Composer.Empty) {
                itemClick = {
                    this.onPerson(person)
                }
                composer.updateRememberedValue(itemClick)
            }
            val reqFocus = this.restoreReq
            var modifier: Modifier = Modifier
            // Only the card whose id equals restoreId gets the requester; a null requester or null
            // restoreId attaches it to none.
            if (reqFocus != null) {
                val id = person.id
                val iRestoreId = this.restoreId
                if (iRestoreId != null && id == iRestoreId) {
                    modifier = modifier.focusRequester(reqFocus)
                }
            }
            PersonCard(person, itemClick as () -> Unit, modifier, composer, 0, 0)
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
