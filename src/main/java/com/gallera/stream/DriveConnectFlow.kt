/*
 * Runs a device-code sign-in: gets a code, shows it through codeState while DriveSync.poll waits,
 * then clears it and maps the result to a status message.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun driveConnectFlow(onStatus: (String) -> Unit, ctx: Context, codeState: MutableState<DriveSync.DeviceCode?>) {
    // On failure the error text is reported and codeState is never set.
    val code = DriveSync.start().getOrElse {
        onStatus(driveError(it)); return
    }
    codeState.value = code; onStatus("")
    val result = DriveSync.poll(ctx, code)
    codeState.value = null
    onStatus(when (result) {
        DriveSync.SignIn.CONNECTED -> "Connected to Google."
        DriveSync.SignIn.DENIED -> "The sign-in was declined on the phone."
        DriveSync.SignIn.EXPIRED -> "The code has expired. Please connect again."
        DriveSync.SignIn.FAILED -> if (DriveSync.lastError.isNotEmpty())
            "Google sign-in failed: ${DriveSync.lastError}" else "Signing in to Google failed."
    })
}
