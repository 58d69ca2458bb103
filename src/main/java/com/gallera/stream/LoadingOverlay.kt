package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Over the screen while a playlist loads: a spinner with the loading phase, and after a few minutes
 * the rotating lines of [LoadFun] (quotes, then lighter lines) so a long load doesn't look stuck.
 */
@Composable
fun LoadingOverlay() {
    if (!PlaylistStore.loading) return
    val started = remember { System.currentTimeMillis() }
    var now by remember { mutableLongStateOf(started) }
    LaunchedEffect(Unit) { while (true) { delay(1000); now = System.currentTimeMillis() } }
    val line = LoadFun.INSTANCE.line(now - started)
    Box(Modifier.fillMaxSize().background(DS.scrim), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            CircularProgressIndicator(color = Look.accent2)
            ComposableSingletonsLoadingOverlay.lambda1(PlaylistStore.phase ?: "Loading …")
            if (line != null) Box(Modifier.widthIn(max = 640.dp)) { ComposableSingletonsLoadingOverlay.lambda2(line) }
        }
    }
}

/** A slim line at the top while a newer app version waits; OK on it is left to the update prompt. */
@Composable
fun UpdateBanner() {
    val info = AppUpdate.available ?: return
    Box(Modifier.padding(horizontal = DS.pageX, vertical = 8.dp).clip(RoundedCornerShape(DS.radiusS)).background(DS.overlay2)
        .padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text("Update available: ${info.name}", color = Look.accent2, fontSize = 15.sp, skipTranslation = true)
    }
}
