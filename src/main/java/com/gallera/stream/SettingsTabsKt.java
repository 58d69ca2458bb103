/*
 * Draws a wrapping row of chips, one per label in the list, and then calls the content lambda with
 * the index of the chosen tab. The chosen index lives in one remembered MutableIntState that the
 * outer function and the chip-row lambda share. Each chip's click handler writes its own index
 * into that state, and both the row and the content call read it back, so a click recomposes both.
 * The String argument only serves as the key that resets the state. The $r8$lambda methods are
 * one-line bridges into the private lambda bodies.
 */
package com.gallera.stream;

import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.android.tools.r8.RecordTag;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

public final class SettingsTabsKt {
    /**
     * Chip click bridge: stores the chip's index as the selection.
     */
    public static Unit $r8$lambda$HsAR5J6DMniCUv_rhaJWfI_oH8I(int index, MutableIntState mutableIntState) {
        return SettingsTabs$lambda$6$lambda$5$lambda$4$lambda$3(index, mutableIntState);
    }

    /**
     * Chip-row bridge: FlowRow calls this with its scope and change flags.
     */
    public static Unit $r8$lambda$Lid_7_tsUBuhhFBXAbF1j1a5lkc(List list, MutableIntState mutableIntState,
            FlowRowScope flowRowScope, Composer composer, int changed) {
        return SettingsTabs$lambda$6(list, mutableIntState, flowRowScope, composer, changed);
    }

    /**
     * Restart bridge: Compose calls this to re-run SettingsTabs on its own.
     */
    public static Unit $r8$lambda$S51v5mu5IVWguqRyegnf0IOvcmE(List list, String str, Function3 function3, int i,
            Composer composer, int force) {
        return SettingsTabs$lambda$7(list, str, function3, i, composer, force);
    }

    /** A row of tab chips followed by the selected tab's body. */
    public static final void SettingsTabs(List<String> list, String str, Function3<? super Integer, ? super Composer, ? super Integer, Unit> function3, Composer composer, int i) {
        list.getClass();
        str.getClass();
        function3.getClass();
        Composer composerImpl = composer.startRestartGroup(-1067053691);
        int dirty = i;
        // Each parameter has a three-bit change slot, so list uses bits 2..4, str bits 16..32 and
        // function3 bits 128..256. A slot is tested with changed() only when the caller left it
        // unknown. Otherwise the caller's bits are used as they are.
        if ((i & 6) == 0) {
            dirty |= composerImpl.changedInstance(list) ? 4 : 2;
        }
        if ((i & 48) == 0) {
            dirty |= composerImpl.changed(str) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composerImpl.changedInstance(function3) ? 256 : 128;
        }
        // The body is skipped only when all three parameters are reported unchanged and the call
        // is not forced. For example, dirty = 146 (2 + 16 + 128) skips.
        if (composerImpl.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // A changed key resets the selection to the first tab.
            boolean keyChanged = (dirty & 112) == 32;
            Object rememberedValue = composerImpl.rememberedValue();
            // A fresh state built by RecordTag.m with 0 is used when the key changed or nothing
            // has been remembered yet.
            MutableIntState snapshotIntState = (MutableIntState) (keyChanged || rememberedValue == Composer.Companion.getEmpty()
                    ? RecordTag.m(0, composerImpl) : rememberedValue);
            final MutableIntState selection = snapshotIntState;
            ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-545550422, true,
                    (Function3<FlowRowScope, Composer, Integer, Unit>) (scope, c, changed) ->
                            $r8$lambda$Lid_7_tsUBuhhFBXAbF1j1a5lkc(list, selection, scope, c, changed),
                    composerImpl, 54);
            // The same settingsTabGap value is passed for both the horizontal and the vertical
            // spacing between chips.
            FlowLayoutKt.FlowRow(Modifier.Companion, SportSettingsKt.settingsTabGap(), SportSettingsKt.settingsTabGap(), null, 0, 0, (Function3) content, composerImpl, 1573302, 56);
            // The selection is clamped to the list, so a stale index of 5 with 3 labels becomes 2.
            // An empty list gives the range 0..-1, which coerceIn rejects by throwing, so the list
            // must not be empty.
            function3.invoke(Integer.valueOf(RangesKt.coerceIn(selectedIndex(snapshotIntState), 0, list.size() - 1)), composerImpl, Integer.valueOf((dirty >> 3) & 112));
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            // The same four arguments are captured so that an invalidated scope re-enters this
            // function unchanged.
            endRestartGroup.updateScope((c, force) -> $r8$lambda$S51v5mu5IVWguqRyegnf0IOvcmE(list, str, function3, i, c, force));
        }
    }

    /** Reading the state inside composition subscribes that scope to tab changes. */
    private static final int selectedIndex(MutableIntState mutableIntState) {
        return mutableIntState.getIntValue();
    }

    private static final void setSelectedIndex(MutableIntState mutableIntState, int i) {
        mutableIntState.setIntValue(i);
    }

    private static final Unit SettingsTabs$lambda$6(List list, MutableIntState mutableIntState, FlowRowScope flowRowScope, Composer composer, int changed) {
        flowRowScope.getClass();
        Composer composer2 = composer;
        // The row is skipped when its scope is reported unchanged and the call is not forced.
        if (!composer2.shouldExecute((changed & 17) != 16, changed & 1)) {
            composer2.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        int index = 0;
        for (Object item : list) {
            int next = index + 1;
            // The index goes negative only after int overflow, so counting stops there with an
            // exception.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String label = (String) item;
            // The state is read once per chip, so each chip's selected flag follows the latest
            // click.
            boolean selected = selectedIndex(mutableIntState) == index;
            // Non-short-circuit | makes both changed() calls run on every pass. Each call uses a
            // composer slot, so skipping one would shift the slots that follow.
            boolean keysChanged = composer2.changed(mutableIntState) | composer2.changed(index);
            Object onClick = composer2.rememberedValue();
            if (keysChanged || onClick == Composer.Companion.getEmpty()) {
                // A per-iteration copy is captured so each handler keeps its own index and not the
                // loop's last value.
                final int at = index;
                onClick = (Function0<Unit>) () -> $r8$lambda$HsAR5J6DMniCUv_rhaJWfI_oH8I(at, mutableIntState);
                composer2.updateRememberedValue(onClick);
            }
            SettingsHubKt.ChoiceChip(label, selected, null, null, null, false, (Function0) onClick, composer2, 196608, 28);
            index = next;
        }
        return Unit.INSTANCE;
    }

    private static final Unit SettingsTabs$lambda$6$lambda$5$lambda$4$lambda$3(int i, MutableIntState mutableIntState) {
        setSelectedIndex(mutableIntState, i);
        return Unit.INSTANCE;
    }

    private static final Unit SettingsTabs$lambda$7(List list, String str, Function3 function3, int i, Composer composer, int force) {
        // OR-ing in 1 sets the force bit, so shouldExecute runs the body on a restart even when
        // every parameter is reported unchanged.
        SettingsTabs(list, str, function3, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
