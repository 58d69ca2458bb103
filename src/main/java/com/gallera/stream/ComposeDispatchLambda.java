/*
 * Routes a Compose restart callback to one of many recomposition targets through a single
 * Function2 type. Each instance stores a classId and the changed flags given at construction.
 * invoke casts its two arguments to Composer and Integer and forwards them, with the stored flags
 * first, to the target the classId picks. The instance holds no other state, so it can be
 * registered once and invoked repeatedly.
 */
package com.gallera.stream;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/** Shared restart-scope callback; classId selects which composable is recomposed. */
public final class ComposeDispatchLambda implements Function2 {
    /**
     * Any byte value is accepted: 0 through 23 choose an explicit case, and every other value,
     * negatives included, reaches the default branch.
     */
    public final byte classId;
    /**
     * Passed unchanged as the first argument of every target on each invoke.
     */
    public final int changed;

    /**
     * Note the parameter order: flags come first, then the id, the reverse of the field
     * declarations above.
     */
    public ComposeDispatchLambda(int changed, byte classId) {
        this.classId = classId;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 an Integer, or the cast throws ClassCastException. For case
        // 0 the Integer is unboxed into licensesSectionBlock's int parameter, so a null p2 throws
        // NullPointerException there.
        int i = this.changed;
        switch (this.classId) {
            case 0:
                // Reaches DonateKt.licensesSectionBlock, which re-enters LicensesSection with the
                // low flag bit set.
                return DonateKt.licensesSectionBlock(i, (Composer) p1, (Integer) p2);
            case 1:
                return AppIntegrityKt.AppIntegrity$lambda$5(i, (Composer) p1, (Integer) p2);
            case 2:
                return CategoriesScreenKt.CategoriesScreen$lambda$33(i, (Composer) p1, (Integer) p2);
            case 3:
                return HeaderKt.HeaderBar$lambda$3(i, (Composer) p1, (Integer) p2);
            case 4:
                return HeaderKt.PageHead$lambda$5(i, (Composer) p1, (Integer) p2);
            case 5:
                return HeaderKt.PageTitleBlock$lambda$6(i, (Composer) p1, (Integer) p2);
            case 6:
                return HomeScreenKt.HomeScreen$lambda$5(i, (Composer) p1, (Integer) p2);
            case 7:
                return HomeScreenKt.HomeScreen$lambda$13(i, (Composer) p1, (Integer) p2);
            case 8:
                return LiveNowKt.LiveNow$lambda$15(i, (Composer) p1, (Integer) p2);
            case 9:
                return LoadingOverlayKt.LoadingOverlay$lambda$1(i, (Composer) p1, (Integer) p2);
            case 10:
                return LoadingOverlayKt.UpdateBanner$lambda$8(i, (Composer) p1, (Integer) p2);
            case 11:
                return MainActivityKt.MainShell$lambda$12(i, (Composer) p1, (Integer) p2);
            case 12:
                return SettingsExtraKt.SettingsExtraSection$lambda$21(i, (Composer) p1, (Integer) p2);
            case 13:
                return SportAlertsKt.SportAlertsHost$lambda$1(i, (Composer) p1, (Integer) p2);
            case 14:
                return SportCatchupUiKt.SportCatchup$lambda$3(i, (Composer) p1, (Integer) p2);
            case 15:
                return SportPagesKt.SportLeaguePage$lambda$9(i, (Composer) p1, (Integer) p2);
            case 16:
                return TlsConsentDialogKt.TrustedSourcesSection$lambda$9(i, (Composer) p1, (Integer) p2);
            case 17:
                return TlsConsentDialogKt.TrustSiteSection$lambda$13(i, (Composer) p1, (Integer) p2);
            case 18:
                return UpdateCardKt.UpdateSection$lambda$6(i, (Composer) p1, (Integer) p2);
            case 19:
                return UpdateCardKt.UpdateSection$lambda$18(i, (Composer) p1, (Integer) p2);
            case 20:
                return UpdatePromptKt.MustUpdateScreen$lambda$8(i, (Composer) p1, (Integer) p2);
            case 21:
                return UpdatePromptKt.ForceUpdatePopup$lambda$21(i, (Composer) p1, (Integer) p2);
            case 22:
                return ViewLiveKt.ViewLive$lambda$11(i, (Composer) p1, (Integer) p2);
            case 23:
                return WhatsNewKt.WhatsNewSheet$lambda$13(i, (Composer) p1, (Integer) p2);
            // Catches every classId not listed above, so an out-of-range id runs
            // WhatsNewDialog$lambda$21 rather than failing.
            default:
                return WhatsNewKt.WhatsNewDialog$lambda$21(i, (Composer) p1, (Integer) p2);
        }
    }
}
