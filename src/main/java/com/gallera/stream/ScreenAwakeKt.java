package com.gallera.stream;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenAwakeKt {
    /** Keeps the screen on for {@code tag} while {@code enabled}; the flag is cleared when the
     *  composable leaves composition. */
    public static final void KeepScreenOn(String tag, boolean enabled, Composer $composer, int $changed) {
        GapComposer $composer2 = (GapComposer) $composer;
        $composer2.startRestartGroup(-634586336);
        int realChanged = $changed;
        // Bits 1-3 carry tag's state; when the caller left them unset, compare here: 4 means
        // changed, 2 means same.
        if (($changed & 6) == 0) {
            int i = ($composer2.changed(tag) ? 4 : 2) | $changed;
            realChanged = i;
        }
        // Bits 4-6 carry enabled's state in the same way: 32 means changed, 16 means same.
        if (($changed & 48) == 0) {
            realChanged |= $composer2.changed(enabled) ? 32 : 16;
        }
        // The mask 19 covers both "same" bits and the force bit 1; 18 means both parameters are
        // unchanged and nothing forces a run, so the body may be skipped.
        if ($composer2.shouldExecute(realChanged & 1, (realChanged & 19) != 18)) {
            boolean invalid = ((realChanged & 14) == 4) | ((realChanged & 112) == 32);
            Object remembered = $composer2.rememberedValue();
            // The effect lambda is rebuilt only when tag or enabled changed, or on first
            // composition.
            if (invalid || remembered == Composer$Companion.Empty) {
                Object effect = (Function1<DisposableEffectScope, DisposableEffectResult>) scope -> keepScreenOnEffect(tag, enabled, scope);
                $composer2.updateRememberedValue(effect);
                remembered = effect;
            }
            // Keyed on tag and enabled: a change disposes the old effect, clearing its tag, before
            // the new effect sets the flag.
            Updater.DisposableEffect(tag, Boolean.valueOf(enabled), (Function1) remembered, $composer2);
        } else {
            $composer2.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = (Function2<Composer, Integer, Unit>) (restartComposer, flags) -> keepScreenOnRestart(tag, enabled, $changed, restartComposer, flags);
        }
    }

    private static final DisposableEffectResult keepScreenOnEffect(String tag, boolean enabled, DisposableEffectScope scope) {
        ScreenAwake.INSTANCE.set(tag, enabled);
        return new KeepScreenOnDisposable(tag);
    }

    private static final Unit keepScreenOnRestart(String tag, boolean enabled, int changed, Composer composer, int flags) {
        // Bit 1 forces the restarted call to run its body.
        KeepScreenOn(tag, enabled, composer, Updater.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
