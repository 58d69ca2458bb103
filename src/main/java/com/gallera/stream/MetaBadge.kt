/*
 * Shows Classifier.total as text in a fixed-width box. It fades in over 400 ms while
 * Classifier.running is true and total is above zero, and fades out over 600 ms otherwise.
 */
package com.gallera.stream

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sichtbar, solange der Classifier läuft und Titel zu prüfen hat.
 */
@Composable
fun MetaBadge(modifier: Modifier = Modifier) {
    AnimatedVisibility(
        visible = Classifier.running && Classifier.total > 0,
        modifier = modifier,
        enter = fadeIn(tween(400)),
        exit = fadeOut(tween(600)),
    ) {
        // The float width becomes 250 dp here.
        Box(Modifier.width(MetaBadgeWidth.dp)) {
            BasicText("${Classifier.total}")
        }
    }
}

/**
 * The badge box width in dp.
 */
val MetaBadgeWidth = 250f
