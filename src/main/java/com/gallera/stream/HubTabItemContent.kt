/*
 * Composes one pill of the hub tab row for the lazy-list index it receives. It compares the scope
 * and index with their previous values and skips when both are unchanged. Otherwise it builds the
 * pill's modifier and a remembered click action that passes the tab to onSel.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/**
 * Item content of the hub tab row: one filter pill per tab, the first one bound to [first]
 * when given.
 */
class HubTabItemContent(
    private val items: List<String>,
    private val cur: String?,
    private val first: FocusRequester?,
    private val onSel: (String) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // These two bits hold the scope's change state. When the caller left them unset, the
        // composer is asked, and 4 (changed) or 2 (same) is recorded.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(i)) 32 else 16)
        }
        // The body is skipped only when the masked bits equal 146 (scope same 2, index same 16,
        // plus bit 128) and bit 0 permits skipping.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val t = items[i]
            composer.startReplaceGroup(802494757)
            // A null cur selects no pill, because the tabs are non-null strings.
            val selected = cur == t
            val modifier: Modifier
            if (i == 0 && first != null) {
                composer.startReplaceGroup(-1636679177)
                composer.endReplaceGroup()
                modifier = Modifier.focusRequester(first)
            } else {
                composer.startReplaceGroup(-1636678034)
                modifier = NavKt.trackFocus(Modifier, composer, 6)
                composer.endReplaceGroup()
            }
            val invalid = composer.changed(onSel) or composer.changed(t)
            var onClick = composer.rememberedValue()
            // The action is rebuilt when onSel or the tab changes, so a click uses the current
            // callback and tab.
            if (invalid || onClick === Composer.Empty) {
                onClick = HubTabPillAction(onSel, t)
                composer.updateRememberedValue(onClick)
            }
            DropdownKt.FilterPill(t, selected, modifier, null, false, null, false, onClick as () -> Unit, composer, 0, 120)
            composer.endReplaceGroup()
            return
        }
        composer.skipToGroupEnd()
    }
}
