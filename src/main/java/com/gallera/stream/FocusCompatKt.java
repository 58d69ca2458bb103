/*
 * Helpers that set the enter and exit callbacks of a FocusProperties to a Function1 block, after
 * null-checking both arguments.
 */
package com.gallera.stream;

import androidx.compose.ui.focus.FocusProperties;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FocusCompatKt {
    /**
     * Goes through setEnter, so any enter callback already set on these properties is replaced
     * rather than chained.
     */
    public static final void enterTo(FocusProperties focusProperties, Function1 block) {
        Intrinsics.checkNotNullParameter(focusProperties, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        focusProperties.setEnter(block);
    }

    /**
     * Registers block as the onExit handler, the way enterTo registers onEnter.
     */
    public static final void exitTo(FocusProperties focusProperties, Function1 block) {
        Intrinsics.checkNotNullParameter(focusProperties, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        focusProperties.setExit(block);
    }
}
