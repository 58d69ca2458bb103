package com.gallera.stream

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * All'avvio del dispositivo ripianifica i promemoria e, se l'avvio automatico o
 * Boomer sono attivi, apre subito [MainActivity].
 */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // The quick-boot action is handled like a normal boot.
        if (action == Intent.ACTION_BOOT_COMPLETED || action == "android.intent.action.QUICKBOOT_POWERON") {
            // I promemoria vanno ricreati dopo il riavvio.
            try { Reminders.schedule(context) } catch (_: Throwable) {}
            // Anche quelli degli eventi.
            try { EventReminders.init(context) } catch (_: Throwable) {}
            // Each step has its own try, so one failing step skips neither the others nor the
            // launch.
            try { EventReminders.schedule(context) } catch (_: Throwable) {}

            if (General.autoStartEnabled(context) || Boomer.isOn(context)) { try {
                // NEW_TASK is needed to start an activity from a receiver context.
                context.startActivity(
                    Intent(context, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (_: Exception) {} }
        }
    }
}
