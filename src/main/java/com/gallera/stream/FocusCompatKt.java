package com.gallera.stream;

import androidx.compose.foundation.GestureNodeKt$$ExternalSyntheticLambda0;
import androidx.compose.ui.focus.FocusProperties;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FocusCompatKt {
    /**
     * Registers block as the onEnter handler, replacing any handler set earlier.
     */
    public static final void enterTo(FocusProperties focusProperties, Function1 block) {
        Intrinsics.checkNotNullParameter(focusProperties, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        focusProperties.setOnEnter(new GestureNodeKt$$ExternalSyntheticLambda0(block, (byte) 3));
    }

    /**
     * Registers block as the onExit handler, using the same adapter as enterTo.
     */
    public static final void exitTo(FocusProperties focusProperties, Function1 block) {
        Intrinsics.checkNotNullParameter(focusProperties, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        focusProperties.setOnExit(new GestureNodeKt$$ExternalSyntheticLambda0(block, (byte) 3));
    }
}
