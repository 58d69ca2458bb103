/*
 * Renders the licenses text block inside a Compose restart group and lets the runtime re-run it.
 * DonateSection and LicensesSection each open a restart group and then either emit content or skip
 * to the group end. Each then closes the group and, when the runtime returns a scope, registers a
 * callback that re-enters the same function with the low flag bit set. The two public Block
 * methods give ContextDispatchLambda and ComposeDispatchLambda a way to reach those re-entry
 * helpers.
 */
package com.gallera.stream;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;

public final class DonateKt {
    /**
     * Called by ComposeDispatchLambda for classId 0; forwards straight to the LicensesSection
     * re-entry helper.
     */
    public static Unit licensesSectionBlock(int changed, Composer composer, int flags) {
        return LicensesSection$lambda$1(changed, composer, flags);
    }

    /**
     * Called by ContextDispatchLambda for classId 0; forwards to the DonateSection re-entry
     * helper.
     */
    public static Unit donateSectionBlock(Context context, int changed, Composer composer, int flags) {
        return DonateSection$lambda$0(context, changed, composer, flags);
    }

    public static final void DonateSection(Context context, Composer composer, int changed) {
        Composer $composer = composer;
        // startRestartGroup must be paired with the endRestartGroup below on every path, including
        // the skip path.
        $composer = $composer.startRestartGroup(-1301967570);
        // Only bit 0 of changed feeds the execute test here; for example, changed 0 gives i 0 and
        // changed 1 gives i 1.
        int i = changed & 1;
        if ($composer.shouldExecute(i != 0, i)) {
            LicensesSection($composer, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = $composer.endRestartGroup();
        // A null scope means the runtime has nothing to restart, so no callback is registered.
        if (scope == null) {
            return;
        }
        // Captures the context and the original flags so a restart repeats the same call.
        scope.updateScope((c, f) -> DonateSection$lambda$0(context, changed, c, f));
    }

    private static final Unit DonateSection$lambda$0(Context context, int changed, Composer composer, int flags) {
        // OR-ing in 1 sets bit 0 before the flags go through updateChangedFlags. The flags
        // argument the runtime passes to the callback is not used.
        DonateSection(context, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static final void LicensesSection(Composer composer, int $changed) {
        Composer $composer = composer;
        $composer = $composer.startRestartGroup(-562765158);
        // shouldExecute receives whether any flag bit is set and the value of bit 0; when it says
        // no, the group is skipped to its end.
        if ($composer.shouldExecute($changed != 0, $changed & 1)) {
            // The title comes first, then three hints in fixed order. The last hint's text is
            // fetched from Donate.sourceText each time the body runs.
            SettingsHubKt.SectionTitle("Licenses and source", $composer, 6);
            SettingsHubKt.Hint(Brand.INSTANCE.getName() + " is a modified version of GALLERA Stream, free software under the GNU General Public License v3 (GPL-3.0). The original copyright of the GALLERA Stream contributors is kept. See LICENSE and NOTICE in the app source.", $composer, 0);
            SettingsHubKt.Hint("Libraries: AndroidX / Jetpack Compose, Media3 (Apache 2.0), OkHttp, Coil (Apache 2.0), Jellyfin FFmpeg decoder (GPL-3.0), Outfit and Inter fonts (SIL Open Font License). See THIRD_PARTY_NOTICES.md.", $composer, 6);
            SettingsHubKt.Hint(Donate.INSTANCE.sourceText(), $composer, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope == null) {
            return;
        }
        // The restart goes back to LicensesSection.
        scope.updateScope((c, f) -> LicensesSection$lambda$1($changed, c, f));
    }

    private static final Unit LicensesSection$lambda$1(int changed, Composer composer, int flags) {
        LicensesSection(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
