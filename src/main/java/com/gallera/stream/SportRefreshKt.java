/*
 * Draws a Refresh filter pill whose click calls SportRefresh.request and ignores the boolean it
 * returns. The click handler is remembered without keys because it captures nothing. Bit 1 of i2
 * means the caller left out the modifier, and then Modifier.Companion is used. The restart lambda
 * calls the function again with the same arguments.
 */
package com.gallera.stream;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SportRefreshKt {
public static Unit $r8$lambda$CcJPOH3xwft7lWr36QbhruUdkaI() {
    return SportRefreshButton$lambda$1$lambda$0();
}

public static Unit $r8$lambda$W_OBuSob_BGWput19F06_TpT0H0(Modifier modifier, int i, int i2, Composer composer, int force) {
    return SportRefreshButton$lambda$2(modifier, i, i2, composer, force);
}

/** Compact "Refresh" pill that requests a Sport refresh. */
public static final void SportRefreshButton(Modifier modifier, Composer composer, int i, int i2) {
    Composer composerImpl = composer.startRestartGroup(-327518931);
    boolean defaultModifier = (i2 & 1) != 0;
    int changed;
    if (defaultModifier) {
        // A defaulted modifier gets slot bits 6, which mark it as static, so changed() is never
        // asked about it.
        changed = i | 6;
    } else if ((i & 6) == 0) {
        changed = (composerImpl.changed(modifier) ? 4 : 2) | i;
    } else {
        changed = i;
    }
    // The body is skipped when the modifier is reported unchanged (bits = 2) and the call is not
    // forced.
    if (composerImpl.shouldExecute((changed & 3) != 2, changed & 1)) {
        if (defaultModifier) {
            modifier = Modifier.Companion;
        }
        Modifier modifier2 = modifier;
        AIcon aIcon = AIcon.Refresh;
        Object onClick = composerImpl.rememberedValue();
        if (onClick == Composer.Companion.getEmpty()) {
            onClick = (Function0<Unit>) SportRefreshKt::$r8$lambda$CcJPOH3xwft7lWr36QbhruUdkaI;
            composerImpl.updateRememberedValue(onClick);
        }
        // Shifting by 6 moves the modifier's change bits into FilterPill's third parameter slot
        // (mask 896). For example, changed = 4 gives 256.
        DropdownKt.FilterPill("Refresh", false, modifier2, null, false, aIcon, false, (Function0) onClick, composerImpl, ((changed << 6) & 896) | 12779574, 88);
        modifier = modifier2;
    } else {
        composerImpl.skipToGroupEnd();
    }
    ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
    if (endRestartGroup != null) {
        // A final copy is needed because modifier may have been reassigned to the default above.
        final Modifier m = modifier;
        endRestartGroup.updateScope((c, force) -> $r8$lambda$W_OBuSob_BGWput19F06_TpT0H0(m, i, i2, c, force));
    }
}
private static final Unit SportRefreshButton$lambda$1$lambda$0() {
    SportRefresh.INSTANCE.request();
    return Unit.INSTANCE;
}
private static final Unit SportRefreshButton$lambda$2(Modifier modifier, int i, int i2, Composer composer, int force) {
    SportRefreshButton(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
    return Unit.INSTANCE;
}
}
