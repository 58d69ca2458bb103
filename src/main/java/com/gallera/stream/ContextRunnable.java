/*
 * Runs one of three context-taking actions, chosen by the byte given at construction. Byte 0
 * initialises DeviceCaps and swallows any Throwable, 1 calls the AddPlaylistScreenKt helper, and
 * any other value calls the TransferUiKt helper.
 */
package com.gallera.stream;

import android.content.Context;

public final class ContextRunnable implements Runnable {
    private final byte classId;
    private final Context context;

    public ContextRunnable(Context context, byte b) {
        this.classId = b;
        this.context = context;
    }

    @Override
    public final void run() {
        byte b = this.classId;
        Context context = this.context;
        // Only 0 and 1 have their own cases, so every other byte, negative ones included, falls to
        // the default branch.
        switch (b) {
            case 0:
                try {
                    context.getClass();
                    DeviceCaps.INSTANCE.init(context);
                    return;
                } catch (Throwable e) {
                    return;
                }
            case 1:
                AddPlaylistScreenKt.$r8$lambda$mIzG1sPUEE5vacL7wrcHqp0znAE(context);
                return;
            default:
                TransferUiKt.$r8$lambda$zDJRQvbVE76zSh1ftmk0RztGbng(context);
                return;
        }
    }
}
