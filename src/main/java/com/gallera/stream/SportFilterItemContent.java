/*
 * Renders one sport filter pill for each lazy-list index. The label is the translated sport label
 * plus its event count, and the pill shows as selected when the sport's key equals the current
 * selection. The item is skipped when its inputs are unchanged; otherwise it is composed inside a
 * replace group that reuses a remembered click action. The boxed invoke unboxes its arguments and
 * delegates to the int version.
 */
package com.gallera.stream;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/** Item content of the sport filter row: one pill per sport, labelled with its event count. */
public final class SportFilterItemContent implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<SportData.Sport> items;
    private final Map<String, Integer> counts;
    private final String sel;
    private final Modifier dn;
    private final Function1<String, Unit> onSel;

    public SportFilterItemContent(List<SportData.Sport> items, Map<String, Integer> counts, String sel,
            Modifier dn, Function1<String, Unit> onSel) {
        this.items = items;
        this.counts = counts;
        this.sel = sel;
        this.dn = dn;
        this.onSel = onSel;
    }

    public final void invoke(LazyItemScope $this$items, int i, Composer $composer, int $changed) {
        GapComposer gapComposer = (GapComposer) $composer;
        // Mark which parameters changed since the last composition, so unchanged items can be skipped.
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= gapComposer.changed($this$items) ? 4 : 2;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= gapComposer.changed(i) ? 32 : 16;
        }
        if (gapComposer.shouldExecute(($dirty & 0x93) != 146, $dirty & 1)) {
            // The index must be within items, or get throws.
            SportData.Sport s = items.get(i);
            gapComposer.startReplaceGroup(1473796854);
            // A null counts map is allowed and simply means no count is appended.
            Integer c = counts != null ? counts.get(s.getKey()) : null;
            // The count follows two spaces only when it is positive; for example, a count of 12
            // gives the translated label plus "  12", while a zero or missing count leaves the
            // bare label.
            String lbl = Lang.INSTANCE.tr(s.getLabel()) + (c != null && c.intValue() > 0 ? "  " + c : "");
            boolean on = Intrinsics.areEqual(sel, s.getKey());
            Modifier modifier = NavKt.trackFocus(Modifier.Companion, gapComposer, 6).then(dn);
            // Bitwise | makes all three changed() checks run every time instead of stopping at the
            // first true one.
            boolean invalid = gapComposer.changed(onSel) | gapComposer.changed(sel) | gapComposer.changed(s);
            Object newValue = gapComposer.rememberedValue();
            // The action is rebuilt when any captured input changed or nothing has been remembered
            // yet.
            if (invalid || newValue == Composer.Companion.getEmpty()) {
                newValue = new SportFilterAction(onSel, sel, s);
                gapComposer.updateRememberedValue(newValue);
            }
            DropdownKt.FilterPill(lbl, on, modifier, null, false, null, true, (Function0) newValue, gapComposer,
                    1572864, 56);
            // This must stay paired with the startReplaceGroup above, before the early return.
            gapComposer.endReplaceGroup();
            return;
        }
        // Skipping keeps the item's previous output.
        gapComposer.skipToGroupEnd();
    }

    @Override
    public Unit invoke(LazyItemScope $this$items, Integer i, Composer $composer, Integer $changed) {
        invoke($this$items, i.intValue(), $composer, $changed.intValue());
        return Unit.INSTANCE;
    }
}
