package com.gallera.stream;

import androidx.compose.foundation.FocusableKt;
import androidx.compose.foundation.lazy.LazyListScrollPosition;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.CancelIndicatingFocusBoundaryScope;
import androidx.compose.ui.focus.FocusEnterExitScope;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusPropertiesKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FocusTrapKt {
    /**
     * Groups the children so that focus leaving the group can be vetoed. Down is always held back,
     * up is released only near the list top, and other directions pass.
     */
    public static final Modifier verticalFocusTrap(Modifier modifier, LazyListState state) {
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        return FocusableKt.focusGroup(FocusPropertiesKt.focusProperties(modifier,
                properties -> verticalFocusTrap$lambda$1(state, properties)));
    }

    private static final Unit verticalFocusTrap$lambda$1(LazyListState state, FocusProperties focusProperties) {
        Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
        focusProperties.setOnExit(scope -> verticalFocusTrap$lambda$1$lambda$0(state, scope));
        return Unit.INSTANCE;
    }

    private static final Unit verticalFocusTrap$lambda$1$lambda$0(LazyListState state, FocusEnterExitScope focusEnterExitScope) {
        Intrinsics.checkNotNullParameter(focusEnterExitScope, "$this$onExit");
        // The cast assumes the exit scope is this concrete Compose type.
        int requestedFocusDirection = ((CancelIndicatingFocusBoundaryScope) focusEnterExitScope).requestedFocusDirection;
        // Compose focus direction values: 5 up, 6 down, 3 left, 4 right.
        FocusTrapLogic.Dir dir = requestedFocusDirection == 5 ? FocusTrapLogic.Dir.UP : requestedFocusDirection == 6 ? FocusTrapLogic.Dir.DOWN : requestedFocusDirection == 3 ? FocusTrapLogic.Dir.LEFT : requestedFocusDirection == 4 ? FocusTrapLogic.Dir.RIGHT : FocusTrapLogic.Dir.OTHER;
        // With no list state the list counts as at the top, so up can leave.
        boolean atTop = true;
        if (state != null) {
            LazyListScrollPosition scrollPosition = state.scrollPosition;
            // At the top means the first item is showing with an offset under 40 px. Any deeper
            // scroll keeps up-moves inside.
            atTop = scrollPosition.index$delegate.getIntValue() == 0 && scrollPosition.scrollOffset$delegate.getIntValue() < 40;
        }
        FocusTrapLogic focusTrapLogic = FocusTrapLogic.INSTANCE;
        if (!focusTrapLogic.mayLeave(dir, atTop)) {
            ((CancelIndicatingFocusBoundaryScope) focusEnterExitScope).cancelFocusChange();
        }
        return Unit.INSTANCE;
    }
}
