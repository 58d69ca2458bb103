package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.delay

/**
 * Phone login panel: shows a QR code and short code, then polls every
 * [QrLoginLogic.Session.intervalMs]. Each await is guarded. Ready hands the
 * credentials to [onLogin].
 */
@Composable
fun QrLoginPanel(onLogin: (String, String) -> Unit) {
    if (!QrLogin.enabled()) return

    var session by remember { mutableStateOf<QrLoginLogic.Session?>(null) }
    var failed by remember { mutableStateOf(false) }
    var renew by remember { mutableIntStateOf(0) } // bump to create a new session

    // Keyed on renew, so every bump cancels the running poll loop and starts over with a new
    // session.
    LaunchedEffect(renew) {
        failed = false
        val made = Guard.run("qr:create", null) { QrLogin.create() }
        // Assigned even when null, so a failed create drops any earlier QR code and shows the
        // failure text.
        session = made
        if (made == null) {
            failed = true
            return@LaunchedEffect
        }
        // The wait comes before each poll, so the first request goes out one interval after
        // creation.
        while (System.currentTimeMillis() < made.expiresAtMs) {
            delay(made.intervalMs)
            // The fallback is Pending, so a guarded poll that yields nothing keeps the loop
            // waiting until local expiry.
            val result = Guard.run("qr:poll", QrLoginLogic.Poll.Pending) { QrLogin.poll(made) }
            when (result) {
                is QrLoginLogic.Poll.Ready -> {
                    // Cleared before handing over the credentials so the used code is no longer
                    // displayed.
                    session = null
                    onLogin(result.user, result.pass)
                    return@LaunchedEffect
                }
                // An expiry reported by the server also bumps renew, which relaunches this effect
                // with a fresh code.
                QrLoginLogic.Poll.Expired -> { renew++; return@LaunchedEffect }
                QrLoginLogic.Poll.Pending -> Unit
            }
        }
        renew++ // session expired locally
    }

    Column(
        modifier = Modifier
            .width(300.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0x22FFFFFF))
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Sign in with your phone", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)

        val s = session
        // A live session takes priority over the failure message.
        when {
            s != null -> {
                QrImage(s.verifyUrl, 200.dp)
                Text("Scan with your phone camera, then enter code", color = Muted, fontSize = 14.sp)
                // the code is shown as-is
                Text(QrLoginLogic.display(s.code), color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold, skipTranslation = true)
                Text("The code works once and expires in a few minutes.", color = Muted, fontSize = 13.sp)
            }
            failed -> {
                Text("Phone sign-in is not available right now. Type your login instead.", color = Muted, fontSize = 14.sp)
                FocusButton("Try again", autoFocus = true, onClick = { renew++ })
            }
            else -> Text("Getting a code …", color = Muted, fontSize = 14.sp)
        }
    }
}
