/*
 * Dispatches a Compose restart callback to one of many targets that each need an Android Context,
 * sharing a single Function2 type across them. An instance fixes the context, the changed flags
 * and a classId at construction. invoke reads the two fixed values, casts its arguments to
 * Composer and Integer, and calls the target chosen by classId with the context first and the
 * flags second. Nothing is changed after construction, so one instance can serve every restart of
 * its target.
 */
package com.gallera.stream;

import android.content.Context;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/** Shared restart-scope callback for composables taking a Context; classId selects the target. */
public final class ContextDispatchLambda implements Function2 {
    /**
     * Values 0 through 28 select explicit cases; any other byte, negative ones included, falls to
     * the default branch.
     */
    public final byte classId;
    /**
     * Held for the life of this callback and handed to whichever target the classId picks.
     */
    public final Context context;
    public final int changed;

    /**
     * Parameter order is context, flags, id, which differs from the field order above.
     */
    public ContextDispatchLambda(Context context, int changed, byte classId) {
        this.classId = classId;
        this.context = context;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both captured values are read once into locals before the switch, and every case passes
        // them in the same order: context, flags, Composer, Integer.
        int i = this.changed;
        Context context = this.context;
        switch (this.classId) {
            case 0:
                // Case 0 goes through DonateKt.donateSectionBlock, which reaches
                // DonateSection$lambda$0 and so re-enters DonateSection with the low flag bit set.
                return DonateKt.donateSectionBlock(context, i, (Composer) p1, (Integer) p2);
            case 1:
                return BoomerKt.BoomerMenu$lambda$9(context, i, (Composer) p1, (Integer) p2);
            case 2:
                return DownloadUiKt.DownloadUi$lambda$13(context, i, (Composer) p1, (Integer) p2);
            case 3:
                return DriveUiKt.ActionRow$lambda$7(context, i, (Composer) p1, (Integer) p2);
            case 4:
                return DriveUiKt.statusBlock$lambda$14(context, i, (Composer) p1, (Integer) p2);
            case 5:
                return DriveUiKt.TapActions$lambda$9(context, i, (Composer) p1, (Integer) p2);
            case 6:
                return HomeLayoutKt.PosterWall$lambda$5(context, i, (Composer) p1, (Integer) p2);
            case 7:
                return ListImportUiKt.ListImportSection$lambda$15(context, i, (Composer) p1, (Integer) p2);
            case 8:
                return LiveSettingsUiKt.ListSection$lambda$29(context, i, (Composer) p1, (Integer) p2);
            case 9:
                return LiveSettingsUiKt.LiveSettings$lambda$17(context, i, (Composer) p1, (Integer) p2);
            case 10:
                return LiveSettingsUiKt.LiveSettings$lambda$23(context, i, (Composer) p1, (Integer) p2);
            case 11:
                return NetSettingsKt.NetSettings$lambda$17(context, i, (Composer) p1, (Integer) p2);
            case 12:
                return PlayerButtonPrefsKt.PlayerButtonPrefsSection$lambda$15(context, i, (Composer) p1, (Integer) p2);
            case 13:
                // Cases 13 through 16 all target BackupSection methods that differ only by suffix,
                // so each id must stay paired with its own method.
                return SettingsExtraKt.BackupSection$lambda$49(context, i, (Composer) p1, (Integer) p2);
            case 14:
                return SettingsExtraKt.BackupSection$lambda$30(context, i, (Composer) p1, (Integer) p2);
            case 15:
                return SettingsExtraKt.BackupSection$lambda$36(context, i, (Composer) p1, (Integer) p2);
            case 16:
                return SettingsExtraKt.BackupSection$lambda$42(context, i, (Composer) p1, (Integer) p2);
            case 17:
                return SettingsExtraKt.NotificationsSection$lambda$10(context, i, (Composer) p1, (Integer) p2);
            case 18:
                return SettingsExtraKt.TasksSection$lambda$3(context, i, (Composer) p1, (Integer) p2);
            case 19:
                return SettingsHubKt.AdvancedSection$lambda$19(context, i, (Composer) p1, (Integer) p2);
            case 20:
                return SettingsHubKt.BootSection$lambda$69(context, i, (Composer) p1, (Integer) p2);
            case 21:
                return SettingsHubKt.DefaultBrowserBlock$lambda$27(context, i, (Composer) p1, (Integer) p2);
            case 22:
                return SettingsHubKt.DefaultPlayerBlock$lambda$24(context, i, (Composer) p1, (Integer) p2);
            case 23:
                return SettingsHubKt.GeneralSection$lambda$10(context, i, (Composer) p1, (Integer) p2);
            case 24:
                return SettingsHubKt.MediaPickersBlock$lambda$31(context, i, (Composer) p1, (Integer) p2);
            case 25:
                return SettingsHubKt.PlaylistSection$lambda$18(context, i, (Composer) p1, (Integer) p2);
            case 26:
                return SettingsHubKt.RestartBlock$lambda$55(context, i, (Composer) p1, (Integer) p2);
            case 27:
                return SettingsHubKt.SettingsLauncher$lambda$1(context, i, (Composer) p1, (Integer) p2);
            case 28:
                return SettingsHubKt.SyncSection$lambda$21(context, i, (Composer) p1, (Integer) p2);
            // Ids 29 and above, and any negative id, end here at
            // SettingsHubKt.UpdateSection$lambda$58.
            default:
                return SettingsHubKt.UpdateSection$lambda$58(context, i, (Composer) p1, (Integer) p2);
        }
    }
}
