package com.gallera.stream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reminder broadcast: initialises {@link General}, then lets {@link Reminders#fire} show
 *  the due reminder. */
public final class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        // An init failure is swallowed so the reminder is still attempted; fire runs whether or
        // not init succeeded.
        try {
            General.INSTANCE.init(context);
        } catch (Throwable ignored) { }
        try {
            Reminders.INSTANCE.fire(context);
        } catch (Throwable ignored) {
            // A failure here must not escape onReceive.
        }
    }
}
