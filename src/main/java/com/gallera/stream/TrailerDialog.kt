package com.gallera.stream

import android.net.http.SslError
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** How long one way gets to start playing before the next way is tried. */
private const val ATTEMPT_MS = 10_000L

/** Number of embed ways tried before the trailer is opened outside. */
private const val WAYS = 3

@Composable
fun TrailerDialog(
    key: String,
    onDismiss: () -> Unit,
    onFallback: () -> Unit = {},
) {
    // Returns before any state is created, so no dialog appears and onDismiss is not called.
    if (!TrailerLogic.validKey(key)) return  // never open an empty player page
    // Keyed on key alone, so a new trailer starts again at way 0. played is keyed on the attempt
    // as well, so each way starts unplayed.
    val attempt = remember(key) { mutableStateOf(0) }
    // Set by the page's console probe once the HTML5 player reports
    // playback. Running out of ways without it falls through to the
    // external YouTube app.
    val played = remember(key, attempt.value) { mutableStateOf(false) }
    // Opens the trailer outside and closes the dialog.
    val give = { onFallback(); onDismiss() }
    // Back and outside taps do not close the dialog; only give() or the caller's onDismiss does.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        val pin = remember { FocusRequester() }
        // The button takes focus shortly after opening; the WebView
        // itself is not focusable.
        LaunchedEffect(key) { delay(200); try { pin.requestFocus() } catch (_: Throwable) {} }
        // Report device media facts once per dialog.
        LaunchedEffect(Unit) { reportDeviceForTrailer() }
        // Per-attempt watchdog: moves on only when the video never played.
        LaunchedEffect(key, attempt.value) {
            // Cancelled when the dialog leaves or the attempt changes, so a stale timer never
            // advances a newer way.
            delay(ATTEMPT_MS)
            if (!played.value) {
                Diag.report("Trailer: way ${attempt.value + 1} no playback after ${ATTEMPT_MS / 1000} s")
                // Ways are counted from 0, so with WAYS = 3 ways 0, 1 and 2 are tried and the
                // third timeout calls give(), up to 30 s after opening. Raising attempt restarts
                // this effect and rebuilds the WebView under key(attempt.value).
                if (attempt.value + 1 < WAYS) attempt.value++ else {
                    Diag.report("Trailer: no way played, opening outside")
                    give()
                }
            }
        }
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black, RectangleShape),
            contentAlignment = Alignment.TopStart,
        ) {
            // Each attempt gets its own WebView.
            key(attempt.value) {
                // Captured per WebView so its console diagnose lines name the way it belongs to,
                // not a later one.
                val n = attempt.value
                // The live WebView, so it can be stopped and destroyed
                // when this attempt leaves composition.
                val web = remember { arrayOfNulls<WebView>(1) }
                // Keyed on Unit inside key(attempt.value), so it disposes when the attempt changes
                // as well as when the dialog closes.
                DisposableEffect(Unit) {
                    onDispose {
                        val w = web[0]
                        if (w != null) { w.stopLoading(); w.loadUrl("about:blank"); w.destroy() }
                        web[0] = null
                    }
                }
                // With no attempt for this way, no WebView is shown and the watchdog moves on
                // after ATTEMPT_MS.
                val a = TrailerLogic.attempt(attempt.value, key)
                if (a != null) AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { ctx ->
                        WebView(ctx).apply {
                            isFocusable = false
                            isFocusableInTouchMode = false
                            setBackgroundColor(0xFF000000.toInt())
                            with(settings) {
                                javaScriptEnabled = true
                                domStorageEnabled = true
                                // No touch reaches the WebView because it is not focusable, so
                                // playback has to start without a user gesture.
                                mediaPlaybackRequiresUserGesture = false
                            }
                            webViewClient = object : WebViewClient() {
                                // Errors are only recorded; the watchdog
                                // decides when an attempt has failed.
                                override fun onReceivedError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    error: WebResourceError?,
                                ) {
                                    // A null request counts as the main page here.
                                    val main = request?.isForMainFrame != false
                                    Diag.report("Trailer: WebView error ${error?.errorCode} (main page=$main)")
                                }

                                override fun onReceivedHttpError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    errorResponse: WebResourceResponse?,
                                ) {
                                    // A null request counts as a subframe here.
                                    val main = request?.isForMainFrame == true
                                    Diag.report("Trailer: HTTP ${errorResponse?.statusCode} (main page=$main)")
                                }

                                override fun onReceivedSslError(
                                    view: WebView?,
                                    handler: SslErrorHandler?,
                                    error: SslError?,
                                ) {
                                    // never proceed on TLS errors
                                    Diag.report("Trailer: SSL error ${error?.primaryError}")
                                    // Cancelling ends the load; the way then fails only through
                                    // the watchdog.
                                    handler?.cancel()
                                }

                                // main-frame navigations away from the
                                // player page are blocked
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                ) = request?.isForMainFrame != false
                            }
                            webChromeClient = object : WebChromeClient() {
                                // player state arrives here as console lines:
                                // playback marks the attempt as played, a
                                // blocked video hands over to the external
                                // app, diagnose signals are recorded.
                                override fun onConsoleMessage(m: ConsoleMessage?): Boolean {
                                    val msg = m?.message()
                                    TrailerLogic.diagLine(msg)?.let { signal ->
                                        Diag.report("$signal (way ${n + 1})")
                                    }
                                    if (TrailerLogic.isPlaying(msg)) {
                                        played.value = true
                                    }
                                    // A blocked video hands over at once instead of waiting out
                                    // the remaining ways.
                                    if (TrailerLogic.isVideoBlocked(TrailerLogic.playerError(msg))) {
                                        give()
                                    }
                                    return true // swallow the site's diag logs
                                }
                            }
                            Diag.report("Trailer: way ${n + 1} started")
                            loadDataWithBaseURL(a.baseUrl, a.html, "text/html", "utf-8", null)
                            // Set at the end of the factory, so onDispose only sees a WebView that
                            // was fully set up.
                            web[0] = this
                        }
                    },
                )
            }
            // Escape hatch on top of every way.
            PillButton(
                Lang.tr("Open in YouTube"),
                Modifier.align(Alignment.TopEnd).padding(24.dp).focusRequester(pin),
                true,
                onClick = { give() },
            )
        }
    }
}

/** Diagnose lines about this device's media stack: WebView build and
    the decoder MIME list. Device facts only, no identifiers. */
private suspend fun reportDeviceForTrailer(): Result<Unit> = withContext(Dispatchers.Default) {
    // A failure here drops only the WebView line; the decoder line is still tried.
    try {
        // getCurrentWebViewPackage needs API 26; older devices report "unknown".
        val wv = if (android.os.Build.VERSION.SDK_INT >= 26)
            android.webkit.WebView.getCurrentWebViewPackage()?.let { "${it.packageName} ${it.versionName}" }
        else null
        Diag.report("Trailer: WebView ${wv ?: "unknown"}, Android ${android.os.Build.VERSION.SDK_INT}")
    } catch (_: Throwable) {}
    // Any failure here is captured in the returned Result, and no decoder line is written.
    runCatching {
        // Encoders are filtered out so the line lists decoders only.
        val codecs = android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS)
            .codecInfos.filter { !it.isEncoder }
            .map { TrailerLogic.Decoder(it.name, it.supportedTypes.toList()) }
        Diag.report(TrailerLogic.decoderLine(codecs))
    }
}
