/*
 * Draws one person card of a people row at a fixed 130 dp size. Its click handler is remembered
 * per callback and person.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

class PeopleRowItem(
    private val items: List<PersonRef>,
    private val first: FocusRequester?,
    private val onPerson: (PersonRef) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val ref = items[i]
        var modifier: Modifier = Modifier
        // When first is null, no card is attached to a requester; otherwise only the card at index
        // 0 is.
        if (i == 0 && first != null) {
            modifier = modifier.focusRequester(first)
        }
        
        val onClick = remember(onPerson, ref) {
            PeopleRowOpenPerson(onPerson, ref)
        }

        PersonCard(
            person = ref,
            size = 130.dp,
            modifier = modifier,
            onClick = onClick
        )
    }
}
