/*
 * Renders one Person card for a given index. It wires the card's click to onPerson and attaches
 * the restore focus requester only to the person whose id matches restoreId.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class CastRowItemsDefault4(
    private val items: List<Person>,
    private val onPerson: (Person) -> Unit,
    private val restoreReq: FocusRequester?,
    private val restoreId: Int?
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
            val person = this.items[p2]
            // Keyed on the callback and the person, so the click lambda is rebuilt only when
            // either of them changes.
            val itemClick = remember(this.onPerson, person) {
                {
                    this.onPerson(person)
                }
            }
            val reqFocus = this.restoreReq
            var modifier: Modifier = Modifier
            if (reqFocus != null) {
                val id = person.id
                val iRestoreId = this.restoreId
                // Only the matching card gets the requester: with restoreId 42, the person with id
                // 42 is tagged and every other card keeps the plain Modifier.
                if (iRestoreId != null && id == iRestoreId) {
                    modifier = modifier.focusRequester(reqFocus)
                }
            }
            PersonCard(person, itemClick, modifier)
    }
}
