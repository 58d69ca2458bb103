/*
 * Shows a sign-in form beside a QR login panel, and both feed one local submit routine. Submit
 * checks that site configuration is loaded, authenticates, stores the session, then builds a
 * playlist address from the first returned panel base and keeps the remaining bases as backups. It
 * then adopts the playlist, loads it and closes the screen. The form state and the busy flag stay
 * in remembered Compose state, so the button label and error text recompose as sign-in progresses.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
fun SignInScreen(onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val focus = remember { FocusRequester() }
    var user by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf<String?>(null) }

    // Runs once per composition entry. The fetch result is not checked here, because submit
    // fetches again if the snapshot is still missing. Focus errors are swallowed so the effect
    // cannot fail.
    LaunchedEffect(Unit) {
        if (SiteConfig.snapshot == null && SiteConfig.configured) SiteConfig.fetch()
        try { focus.requestFocus() } catch (_: Throwable) {}
    }

    // Back closes only if we already have playlists to return to.
    BackHandler(enabled = PlaylistStore.lists.isNotEmpty() || PlaylistStore.channels.isNotEmpty()) { onDismiss() }

    // Explicit arguments take priority over the typed fields, so the QR panel can sign in without
    // touching them.
    fun submit(username: String? = null, password: String? = null) {
        // Stops a second sign-in, for example a QR login arriving while a typed sign-in is
        // running.
        if (busy) return
        // Only the username is trimmed: " bob " becomes "bob", while spaces in a password are
        // kept.
        val u = (username ?: user).trim()
        val p = password ?: pass
        if (u.isEmpty() || p.isEmpty()) { err = "Enter your username and password."; return }
        busy = true; err = null
        scope.launch {
            try {
                if (SiteConfig.snapshot == null) SiteConfig.fetch().getOrThrow()
                // Authentication runs only after a snapshot exists, and any failed Result surfaces
                // through the catch below.
                val session = SiteConfig.authXtream(ctx, u, p).getOrThrow()
                // Remember the panel session for this user.
                CloudSync.rememberSession(ctx, session, u)
                val bases = SiteConfig.panelBases()
                val base = bases.firstOrNull()
                // Panel bases ["a","b","c"] give base "a" and backups ["b","c"]. An empty list
                // gives a null base and this message.
                if (base.isNullOrBlank())
                    err = "Signed in, but no panel address was returned. Try again later."
                else {
                    val url = PlaylistStore.xtreamUrl(base, u, p)
                    if (url == null) {
                        err = "Could not build the playlist address."
                    } else {
                        // Keep the other panel addresses as backups for this playlist.
                        val backups = bases.drop(1)
                        // Backups are registered before adopting and loading, and nothing is
                        // called when only one base exists.
                        if (backups.isNotEmpty()) PlaylistStore.setBackups(ctx, url, backups)
                        PlaylistStore.adopt(ctx, url)
                        PlaylistStore.preferXtreamApi(ctx, url)
                        PlaylistStore.loadAsync(ctx, url, force = true)
                        onDismiss()
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope is not shown as a sign-in error. The
                // finally block still clears busy.
                throw e
            } catch (e: Exception) {
                err = e.message ?: "Sign-in failed."
            } finally {
                busy = false
            }
        }
    }

    Row(Modifier.fillMaxSize().background(Brush.radialGradient(listOf(lerp(bg, accent1, 0.14f), bg), radius = 1400f)).padding(horizontal = 28.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f).fillMaxSize().verticalScroll(androidx.compose.foundation.rememberScrollState()).padding(10.dp), Arrangement.spacedBy(10.dp), Alignment.Start) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                BrandWordmark(Modifier.height(64.dp))
            }
            Text("Sign in with the username and password from your TV line.", color = muted, fontSize = 16.sp)
            // Branch order means the not-configured message wins over "Connecting…".
            when {
                !SiteConfig.configured -> Text("Service not configured.", color = Color(0xFFFF8A80), fontSize = 16.sp)
                !SiteConfig.ready && SiteConfig.snapshot == null -> Text("Connecting…", color = muted, fontSize = 16.sp)
            }
            Field(user, { user = it }, "Username", Modifier.focusRequester(focus))
            Field(pass, { pass = it }, "Password", password = true)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                FocusButton(if (busy) "Please wait…" else "Sign in", selected = true, onClick = r@{ submit() })
                // Cancel appears under the same condition that enables the back handler.
                if (PlaylistStore.lists.isNotEmpty() || PlaylistStore.channels.isNotEmpty()) {
                    FocusButton("Cancel", onClick = onDismiss)
                }
            }
            (err ?: SiteConfig.lastError.takeIf { SiteConfig.snapshot == null })?.takeUnless { it.isBlank() }?.let { Text(it, color = Color(0xFFFF8A80), fontSize = 16.sp) }
        }
        // Credentials from the QR panel go straight to submit, bypassing the text fields.
        QrLoginPanel(onLogin = { u, p -> submit(u, p) })
    }
}
