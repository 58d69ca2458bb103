package com.gallera.stream;

final class DownloadState {
    /**
     * States are plain ints 0 to 4, each distinct; the getters let callers compare numbers instead
     * of an enum.
     */
    private static final int COMPLETED = 3;
    private static final int DOWNLOADING = 2;
    private static final int FAILED = 4;
    public static final DownloadState INSTANCE = new DownloadState();
    private static final int QUEUED = 0;
    private static final int STOPPED = 1;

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

    private DownloadState() {
    }
}
