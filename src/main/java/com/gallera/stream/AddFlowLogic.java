package com.gallera.stream;

/**
 * Small state decisions of the Add source-picker flow.
 */
public final class AddFlowLogic {
    public static final int $stable = 0;
    public static final AddFlowLogic INSTANCE = new AddFlowLogic();

    private AddFlowLogic() {}

    /**
     * True when [mainPage] is page 5 and the flow was started on the settings page
     * ({@code startOnSettings=true}).
     */
    public final boolean keepsSettingsPage(int mainPage, boolean startOnSettings) {
        // Both conditions are required: page 5 alone, or startOnSettings alone, returns false.
        return mainPage == 5 && startOnSettings;
    }

    /**
     * True when AddSourceScreen has just transitioned from open to closed with [reloadRequested] set
     * and none of the remaining flags set.
     */
    public final boolean shouldReloadAfterAddClosed(
            boolean wasOpen, boolean isOpen, boolean reloadRequested, boolean hasEpgUrl, boolean hasPlatformOverlay) {
        // Fires only on the open-to-closed edge. Calls where both wasOpen and isOpen are false
        // return false, so one close triggers at most one reload.
        return wasOpen && !isOpen && reloadRequested && !hasEpgUrl && !hasPlatformOverlay;
    }
}
