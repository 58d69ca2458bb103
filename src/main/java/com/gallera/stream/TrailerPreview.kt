package com.gallera.stream

import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.delay

private const val REVEAL_DELAY_MS = 800L
private const val PREVIEW_ATTEMPT_MS = 10_000L   // a way with no sign of playing after this long is given up
private const val EXTRA_HEIGHT = 0.6f             // extra player height, split evenly above and below the slot

/**
 * A muted, in-place trailer preview. The player is a WebView added under the activity's content
 * root and positioned over the slot measured by [holeModifier]; [holeBackground] leaves a hole
 * there once the picture is shown. Up to three ways from [TrailerLogic.attempt] are tried, each
 * given [PREVIEW_ATTEMPT_MS] to start playing.
 */
@Composable
fun TrailerPreview(
    key: String,
    autoplay: Boolean,
    holeModifier: Modifier = Modifier,   // measures the slot the player is placed over
    caption: String? = null,             // passed to TrailerLogic.wantCaptions
) {
    if (!TrailerLogic.validKey(key)) return
    val ctx = LocalContext.current
    val host = remember(ctx) { activityOf(ctx) }

    // Pause the preview while the host activity is paused.
    val lifecycle = host?.lifecycle
    // Starts true, so the preview can start before any lifecycle event arrives; with no activity
    // it is never paused.
    var resumed by remember { mutableStateOf(true) }
    DisposableEffect(lifecycle) {
        val o = LifecycleEventObserver { _, e ->
            when (e) {
                Lifecycle.Event.ON_PAUSE -> resumed = false
                Lifecycle.Event.ON_RESUME -> resumed = true
                else -> {}
            }
        }
        lifecycle?.addObserver(o)
        onDispose { lifecycle?.removeObserver(o) }
    }

    val active = autoplay && resumed
    // These reset whenever key or active changes, so a pause and resume restarts from way 0 with a
    // fresh 2 s wait, while failed below survives it.
    var started by remember(key, active) { mutableStateOf(false) }
    var way by remember(key, active) { mutableStateOf(0) }
    // The player reported that it is playing.
    var picReady by remember(key, active) { mutableStateOf(false) }
    // The hole is opened over the playing picture.
    var shown by remember(key, active) { mutableStateOf(false) }
    // Set when the trailer ended, is blocked, or every way failed; kept until the key changes.
    var failed by remember(key) { mutableStateOf(false) }

    LaunchedEffect(key, active) { if (active && !failed) { delay(2_000); started = true } }
    // Each way gets a fixed time to start playing; then the next one is tried, after the third the preview gives up.
    LaunchedEffect(key, active, started, way) {
        if (started) {
            delay(10_000)
            if (!picReady) {
                Diag.report("Trailer preview: way ${way + 1} no playback after 10 s")
                // Changing way replaces the key(way) group below, which disposes the old player
                // and builds a fresh one.
                if (way + 1 < 3) way++ else failed = true
            }
        }
    }

    // Open the hole a little after playback starts.
    LaunchedEffect(picReady) { if (picReady) { delay(REVEAL_DELAY_MS); shown = true } }

    // Returning here drops the key(way) group, whose onDispose clears the hole and destroys the
    // player.
    if (!active || !started || failed) return

    val root = remember(host) { host?.findViewById<FrameLayout>(android.R.id.content) } ?: return
    // Each way gets its own player and hole rectangle.
    androidx.compose.runtime.key(way) {
        val n = way
        var rect by remember { mutableStateOf<Rect?>(null) }
        // A plain holder rather than state, so creating or clearing the player never triggers
        // recomposition.
        val wvRef = remember { arrayOfNulls<WebView>(1) }
        // Close the hole and destroy the player when this way leaves the composition.
        DisposableEffect(Unit) {
            onDispose {
                TrailerHole.rect = null
                wvRef[0]?.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    // The player is detached before destroy, and about:blank is loaded first so
                    // any playing media stops.
                    it.stopLoading(); it.loadUrl("about:blank"); it.destroy()
                }
                wvRef[0] = null
            }
        }

        val lang = Lang.code()
        val attempt = TrailerLogic.attempt(n, key, true, TrailerLogic.langParams(lang, TrailerLogic.wantCaptions(caption, lang)))

        if (attempt != null) {
            Spacer(holeModifier.onGloballyPositioned { coords ->
                val root2 = coords.findRootCoordinates()
                // Root coordinates clipped to visible bounds, the same space holeBackground uses
                // through localToRoot.
                rect = root2.localBoundingBoxOf(coords, clipBounds = true)
                val r = coords.boundsInWindow()
                val o = IntArray(2); root.getLocationInWindow(o)
                // With EXTRA_HEIGHT 0.6, a 400x200 slot gives e = 120: the player is 400x320 and
                // its top sits 60 above the slot, so 60 spill past each edge.
                val e = (r.height * EXTRA_HEIGHT).toInt()
                val lp = FrameLayout.LayoutParams((r.width).toInt(), (r.height + e).toInt()).apply {
                    // Margins are relative to the content root, so its window position is
                    // subtracted from the slot's window bounds.
                    leftMargin = r.left.toInt() - o[0]
                    topMargin = r.top.toInt() - o[1] - e / 2
                }
                val existing = wvRef[0]
                // The first layout creates the player; later callbacks only update its params when
                // they differ, so unchanged bounds cause no relayout.
                if (existing == null) {
                    wvRef[0] = WebView(root.context).apply {
                        isFocusable = false
                        isFocusableInTouchMode = false
                        setBackgroundColor(0xFF000000.toInt())   // black before the first frame
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.mediaPlaybackRequiresUserGesture = false
                        webViewClient = object : WebViewClient() {
                            // The main frame stays on the loaded page; only subframes may navigate.
                            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
                                request?.isForMainFrame != false
                        }
                        webChromeClient = object : WebChromeClient() {
                            override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
                                val m = msg?.message()
                                TrailerLogic.diagLine(m)?.let { Diag.report("$it (preview way ${n + 1})") }
                                if (TrailerLogic.isPlaying(m)) picReady = true
                                // An ended or blocked trailer sets failed, which ends the preview
                                // for this key, even after a pause.
                                if (TrailerLogic.isEnded(m) || TrailerLogic.isVideoBlocked(TrailerLogic.playerError(m))) failed = true
                                return true
                            }
                        }
                        loadDataWithBaseURL(attempt.baseUrl, attempt.html, "text/html", "utf-8", null)
                        // Index 0: drawn below the content, visible only through the hole.
                        root.addView(this, 0, lp)
                    }
                } else {                                          // already placed: follow the slot if it moved
                    (existing.layoutParams as? FrameLayout.LayoutParams)?.let {
                        if (it.width != lp.width || it.height != lp.height || it.leftMargin != lp.leftMargin || it.topMargin != lp.topMargin)
                            existing.layoutParams = lp
                    }
                }
            })

            // The hole stays closed until shown, so the background hides the player for
            // REVEAL_DELAY_MS after it reports playing.
            val hole = if (shown) rect else null
            SideEffect { TrailerHole.rect = hole }
            // Keyed on the boolean, so the report fires once each time the hole opens.
            LaunchedEffect(hole != null) {
                if (hole != null) Diag.report("Trailer preview: picture shown (way ${n + 1})")
            }
        }
    }
}

/**
 * Fills the background with [color], leaving out the current [TrailerHole] rectangle so that
 * the preview player below shows through.
 */
fun Modifier.holeBackground(color: Color): Modifier = composed {
    // Root offset of this node, used to move the hole rectangle into local coordinates.
    var winOff by remember { mutableStateOf(Offset.Zero) }
    this.onGloballyPositioned { winOff = it.localToRoot(Offset.Zero) }
        .drawBehind {
            val hole = TrailerHole.rect
            if (hole == null) drawRect(color) else {
                val l = hole.left - winOff.x; val t = hole.top - winOff.y
                val r = hole.right - winOff.x; val b = hole.bottom - winOff.y
                // Difference paints everything except the hole rectangle.
                clipRect(l, t, r, b, ClipOp.Difference) {
                    drawRect(color)
                }
            }
        }
}

/**
 * Unwraps ContextWrapper layers; null if none is a ComponentActivity, and then nothing is shown.
 */
private fun activityOf(ctx: Context): ComponentActivity? =
    generateSequence(ctx) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<ComponentActivity>()
        .firstOrNull()
