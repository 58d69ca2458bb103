/*
 * Draws the Live TV player-button settings as a Compose section: one toggle row per known button
 * id, then, when two or more are on, one position picker per enabled button. The enabled list is
 * read from PlayerButtonPrefs once per run of the body. Each toggle or move builds a new list with
 * PlayerButtonsLogic and writes it back through PlayerButtonPrefs.set. Callbacks are remembered
 * per button and rebuilt only when ctx, the list or the id changes.
 */
package com.gallera.stream;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The settings section for which buttons the Live TV player shows, and in
 * what order. Pairs with [PlayerButtonPrefs] (the store) and
 * [PlayerButtonsLogic] (the rules).
 */
public final class PlayerButtonPrefsKt {

    public static final void PlayerButtonsSection(final Context ctx, Composer composer, final int changed) {
        composer = composer.startRestartGroup(709626207);
        int dirty = changed;
        // When the caller left ctx's change bits unset, the composer is asked, and dirty records 4
        // for changed or 2 for unchanged.
        if ((changed & 6) == 0) {
            dirty |= composer.changedInstance(ctx) ? 4 : 2;
        }
        // The body is skipped only when ctx is unchanged and bit 0, the force flag, is clear:
        // dirty = 2 skips, while dirty = 3 or 4 runs.
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            // init(ctx) is called before getLive on every run of the body.
            PlayerButtonPrefs.INSTANCE.init(ctx);
            final List<String> live = PlayerButtonPrefs.INSTANCE.getLive();

            SettingsHubKt.SectionTitle("Player buttons (Live TV)", composer, 6);
            SettingsHubKt.Hint("Choose which buttons the Live TV player shows and in which order. The rewind and fast-forward buttons (on channels with an archive or a time-shift buffer) and \"Settings\" are always there. Aspect ratio, second picture and open externally are also in the player menu \"Settings\".", composer, 6);

            // One on/off toggle per button.
            composer.startReplaceGroup(-948999760);
            for (final String id : PlayerButtonsLogic.INSTANCE.getALL()) {
                String label = PlayerButtonPrefs.INSTANCE.label(id);
                boolean active = live.contains(id);
                boolean changedVm = composer.changedInstance(ctx) | composer.changedInstance(live) | composer.changed(id);
                Object onToggle = composer.rememberedValue();
                // The remembered callback is reused unless ctx, live or id changed since the last
                // composition, or nothing has been remembered yet.
                if (changedVm || onToggle == Composer.Companion.getEmpty()) {
                    Object value = new Function1() {
                        public final Object invoke(Object checked) {
                            return toggleButton(ctx, live, id, (Boolean) checked);
                        }
                    };
                    composer.updateRememberedValue(value);
                    onToggle = value;
                }
                SettingsHubKt.ToggleRow(label, null, active, (Function1) onToggle, composer, 48);
            }
            composer.endReplaceGroup();

            // The order shows only when there's something to move — at least
            // two buttons on.
            if (live.size() > 1) {
                composer.startReplaceGroup(645983610);
                SettingsHubKt.SectionTitle("Order of the buttons", composer, 6);
                // The "position" choices are 1-based index strings, not button ids.
                Iterable indices = CollectionsKt.getIndices(live);
                // One label per position, so three enabled buttons give "1", "2", "3"; the same
                // list is offered on every row.
                Collection positionLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                Iterator indexIterator = indices.iterator();
                while (indexIterator.hasNext()) {
                    int index = ((IntIterator) indexIterator).nextInt();
                    positionLabels.add(String.valueOf(index + 1));
                }
                List positions = (List) positionLabels;
                Iterator buttons = live.iterator();
                int i = 0;
                while (buttons.hasNext()) {
                    // idx is the 1-based position shown as the row's current value, while i is the
                    // 0-based index passed as the selected entry.
                    int idx = i + 1;
                    final String id2 = (String) buttons.next();
                    String label2 = PlayerButtonPrefs.INSTANCE.label(id2);
                    String cur = String.valueOf(idx);
                    boolean changedVm2 = composer.changedInstance(ctx) | composer.changedInstance(live) | composer.changed(id2);
                    Object onMove = composer.rememberedValue();
                    if (changedVm2 || onMove == Composer.Companion.getEmpty()) {
                        Object value2 = new Function1() {
                            public final Object invoke(Object position) {
                                return moveButton(ctx, live, id2, ((Integer) position).intValue());
                            }
                        };
                        composer.updateRememberedValue(value2);
                        onMove = value2;
                    }
                    SettingsHubKt.SelectRow(label2, cur, positions, i, false, (Function1) onMove, composer, 0, 16);
                    i = idx;
                }
                composer.endReplaceGroup();
            } else {
                // An empty group in this branch keeps the composer's group structure the same
                // shape whichever branch runs.
                composer.startReplaceGroup(643277155);
                composer.endReplaceGroup();
            }
        } else {
            // ctx is unchanged and nothing forced a run, so the output of the last composition is
            // kept.
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart scope lets the runtime re-run this section on its own, with the same
            // ctx, when state read inside it changes.
            scope.updateScope(new Function2<Composer, Integer, Unit>() {
                public final Unit invoke(Composer restartComposer, Integer flags) {
                    return recompose(ctx, changed, restartComposer, flags.intValue());
                }
            });
        }
    }

    /**
     * The new list comes from PlayerButtonsLogic.toggle on the captured list; the checked value
     * from the row is not used.
     */
    private static final Unit toggleButton(Context ctx, List live, String id, boolean newValue) {
        PlayerButtonPrefs.INSTANCE.set(ctx, PlayerButtonsLogic.INSTANCE.toggle(live, id));
        return Unit.INSTANCE;
    }

    /**
     * The chosen position goes unchanged to PlayerButtonsLogic.move as the new index, and the
     * resulting order is stored.
     */
    private static final Unit moveButton(Context ctx, List live, String id, int newIdx) {
        PlayerButtonPrefs.INSTANCE.set(ctx, PlayerButtonsLogic.INSTANCE.move(live, id, newIdx));
        return Unit.INSTANCE;
    }

    private static final Unit recompose(Context ctx, int changed, Composer composer, int flags) {
        // Setting bit 0 forces the body to run on this restart instead of being skipped.
        PlayerButtonsSection(ctx, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
