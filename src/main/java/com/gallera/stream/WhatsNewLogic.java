/*
 * Decides whether to show a what's-new screen, only once the wizard is done, never on a fresh
 * install and only for a positive current build.
 */
package com.gallera.stream;

public final class WhatsNewLogic {
    public static final int $stable = 0;
    public static final WhatsNewLogic INSTANCE = new WhatsNewLogic();

    private WhatsNewLogic() {
    }

    public final boolean shouldShow(long lastSeenBuild, String lastSeenVersion, long curBuild, String curVersion, boolean isFreshInstall, boolean wizardDone) {
        // Also shows it when the build number is unchanged but the version name differs, for
        // example build 40 both times with "1.2" seen and "1.2.1" now.
        return shouldShow(lastSeenBuild, curBuild, isFreshInstall, wizardDone) || (wizardDone && !isFreshInstall && curBuild > 0 && lastSeenBuild == curBuild && lastSeenVersion != null && !lastSeenVersion.equals(curVersion));
    }

    public final boolean shouldShow(long lastSeenBuild, long curBuild, boolean isFreshInstall, boolean wizardDone) {
        // Shows it only when the last seen build is lower, so an equal or lower current build
        // never does.
        return wizardDone && !isFreshInstall && curBuild > 0 && lastSeenBuild < curBuild;
    }
}
