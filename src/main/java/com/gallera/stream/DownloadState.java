/*
 * Holds the integer codes for download states, QUEUED 0, STOPPED 1, DOWNLOADING 2, COMPLETED 3 and
 * FAILED 4, with getters that return the same constants.
 */
package com.gallera.stream;

final class DownloadState {
    public static final int COMPLETED = 3;
    public static final int DOWNLOADING = 2;
    public static final int FAILED = 4;
    public static final DownloadState INSTANCE = new DownloadState();
    public static final int QUEUED = 0;
    public static final int STOPPED = 1;

    public final int getCOMPLETED() {
        return COMPLETED;
    }

    public final int getDOWNLOADING() {
        return DOWNLOADING;
    }

    public final int getFAILED() {
        return FAILED;
    }

    public final int getQUEUED() {
        return QUEUED;
    }

    public final int getSTOPPED() {
        return STOPPED;
    }

    /**
     * Private, so INSTANCE is the only object of this type.
     */
    private DownloadState() {
    }
}
