package com.gallera.stream;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.focus.FocusRequester;

public final class RowActionFocusKt {
    /** Remembers a {@link RowActionFocus}: one requester for the row itself plus {@code count}
     *  requesters for its actions (4 when not given). */
    public static final RowActionFocus rememberRowActionFocus(int count, Composer composer, int changed, int defaults) {
        // Bit 0 of defaults means count was not passed.
        if ((defaults & 1) != 0) {
            count = 4;
        }
        GapComposer gapComposer = (GapComposer) composer;
        Object remembered = gapComposer.rememberedValue();
        // The requesters are built only on the first composition and returned unchanged
        // afterwards, so a later different count has no effect.
        if (remembered == Composer$Companion.Empty) {
            FocusRequester rowRequester = new FocusRequester();
            FocusRequester[] actionRequesters = new FocusRequester[count];
            for (int index = 0; index < count; index++) {
                actionRequesters[index] = new FocusRequester();
            }
            RowActionFocus focus = new RowActionFocus(rowRequester, actionRequesters);
            gapComposer.updateRememberedValue(focus);
            remembered = focus;
        }
        return (RowActionFocus) remembered;
    }
}
