package com.gallera.stream;

import android.os.SystemClock;

/** Timestamps of arrow-key handling in Live, used to tell whether the keys are being held. */
public final class LiveHold {
    public static final LiveHold INSTANCE = new LiveHold();
    private LiveHold() {}

    /** uptimeMillis of the last step. */
    public static volatile long lastStep = 0L;
    /** uptimeMillis of the last key repeat. */
    public static volatile long lastRepeat = 0L;

    public long getLastStep() { return lastStep; }

    public void setLastStep(long lastStep) {
        LiveHold.lastStep = lastStep;
    }

    public long getLastRepeat() { return lastRepeat; }

    public void setLastRepeat(long lastRepeat) {
        LiveHold.lastRepeat = lastRepeat;
    }

    /** True within 300 ms of the last key repeat. */
    public boolean active() {
        long now = SystemClock.uptimeMillis();
        // lastRepeat starts at 0, so active() is false until the first repeat is recorded.
        // lastStep plays no part here.
        return now - lastRepeat < 300L;
    }
}
