package com.gallera.stream;

import androidx.compose.foundation.layout.Arrangement$SpacedAligned;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.Modifier$Companion;
import androidx.media3.common.Format$$ExternalSyntheticLambda0;

import com.android.tools.r8.RecordTag;

import java.util.List;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import okhttp3.RequestBody;

/**
 * Bridges that forward to the private tab lambdas below with their arguments unchanged.
 */
public final class SettingsTabsKt {
    public static Unit $r8$lambda$HsAR5J6DMniCUv_rhaJWfI_oH8I(int index, MutableIntState mutableIntState) {
        return SettingsTabs$lambda$6$lambda$5$lambda$4$lambda$3(index, mutableIntState);
    }

    public static Unit $r8$lambda$Lid_7_tsUBuhhFBXAbF1j1a5lkc(List list, MutableIntState mutableIntState,
            FlowRowScope flowRowScope, Composer composer, int changed) {
        return SettingsTabs$lambda$6(list, mutableIntState, flowRowScope, composer, changed);
    }

    public static Unit $r8$lambda$S51v5mu5IVWguqRyegnf0IOvcmE(List list, String str, Function3 function3, int i,
            Composer composer, int force) {
        return SettingsTabs$lambda$7(list, str, function3, i, composer, force);
    }

    /** A row of tab chips followed by the selected tab's body. */
    public static final void SettingsTabs(List<String> list, String str, Function3<? super Integer, ? super Composer, ? super Integer, Unit> function3, Composer composer, int i) {
        list.getClass();
        str.getClass();
        function3.getClass();
        GapComposer composerImpl = (GapComposer) composer;
        composerImpl.startRestartGroup(-1067053691);
        int dirty = i;
        // Each parameter owns a slot of bits in the changed mask. A set 4, 32 or 256 marks it
        // changed and 2, 16 or 128 marks it the same; a slot is checked only when the caller left
        // it unknown.
        if ((i & 6) == 0) {
            dirty |= composerImpl.changedInstance(list) ? 4 : 2;
        }
        if ((i & 48) == 0) {
            dirty |= composerImpl.changed(str) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composerImpl.changedInstance(function3) ? 256 : 128;
        }
        // 147 covers the force bit and the "same" bit of all three slots. Only 146, meaning all
        // three are the same and nothing is forced, allows skipping.
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            // A changed key resets the selection to the first tab.
            boolean keyChanged = (dirty & 112) == 32;
            Object rememberedValue = composerImpl.rememberedValue();
            MutableIntState snapshotIntState = (MutableIntState) (keyChanged || rememberedValue == Composer$Companion.Empty
                    ? RecordTag.m(0, composerImpl) : rememberedValue);
            Arrangement$SpacedAligned horizontalArrangement = new Arrangement$SpacedAligned(10.0f, new Format$$ExternalSyntheticLambda0((byte) 3));
            Arrangement$SpacedAligned verticalArrangement = new Arrangement$SpacedAligned(10.0f, new Format$$ExternalSyntheticLambda0((byte) 3));
            ComposableLambdaImpl content = Expect_jvmKt.rememberComposableLambda(-545550422, new EventsUiKt$$ExternalSyntheticLambda1(list, snapshotIntState, (byte) 9), composerImpl);
            OffsetKt.FlowRow(Modifier$Companion.$$INSTANCE, horizontalArrangement, verticalArrangement, null, 0, 0, content, composerImpl, 1573302, 56);
            // (dirty >> 3) & 112 moves the body lambda's slot (bits 7 to 9) into the changed
            // argument handed to it.
            function3.invoke(Integer.valueOf(RequestBody.coerceIn(selectedIndex(snapshotIntState), 0, list.size() - 1)), composerImpl, Integer.valueOf((dirty >> 3) & 112));
        } else {
            composerImpl.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart replays the original flags. SettingsTabs$lambda$7 adds the force bit, so
            // the rerun cannot skip.
            endRestartGroup.block = new SportHubKt$$ExternalSyntheticLambda36(list, str, function3, i, (byte) 11);
        }
    }

    /**
     * The state must be a ParcelableSnapshotMutableIntState or the cast throws. Reading it inside
     * composition subscribes that scope to tab changes.
     */
    private static final int selectedIndex(MutableIntState mutableIntState) {
        return ((ParcelableSnapshotMutableIntState) mutableIntState).getIntValue();
    }

    private static final void setSelectedIndex(MutableIntState mutableIntState, int i) {
        ((ParcelableSnapshotMutableIntState) mutableIntState).setIntValue(i);
    }

    private static final Unit SettingsTabs$lambda$6(List list, MutableIntState mutableIntState, FlowRowScope flowRowScope, Composer composer, int changed) {
        flowRowScope.getClass();
        GapComposer composer2 = (GapComposer) composer;
        // 17 is the force bit plus the scope's "same" bit. The chips are skipped only when
        // unforced and the scope is unchanged.
        if (!composer2.shouldExecute(changed & 1, (changed & 17) != 16)) {
            composer2.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        int index = 0;
        for (Object item : list) {
            int next = index + 1;
            // A negative index means the int counter wrapped past Integer.MAX_VALUE items. It
            // throws rather than handing out a wrong index.
            if (index < 0) {
                ByteStreamsKt.throwIndexOverflow();
                throw null;
            }
            String label = (String) item;
            // Each chip compares the current selection with its own position, so a tap recomposes
            // every chip.
            boolean selected = selectedIndex(mutableIntState) == index;
            // The non-short-circuit | makes both changed() calls always run. Each one uses a slot,
            // and skipping the second would shift the slots that follow.
            boolean keysChanged = composer2.changed(mutableIntState) | composer2.changed(index);
            Object onClick = composer2.rememberedValue();
            // The click handler is rebuilt only when the state object or the index changes;
            // otherwise the remembered one is reused.
            if (keysChanged || onClick == Composer$Companion.Empty) {
                onClick = new CastUiKt$$ExternalSyntheticLambda3(index, mutableIntState, (byte) 6);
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
        SettingsTabs(list, str, function3, composer, androidx.compose.runtime.Updater.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
