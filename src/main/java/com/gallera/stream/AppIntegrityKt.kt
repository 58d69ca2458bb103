/*
 * Fills the screen with a single centred notice on the app background that has no buttons.
 */
@file:JvmName("AppIntegrityKt")

package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Full-screen notice shown to a copy of the app that isn't supported. */
@Composable
fun UnsupportedCopyScreen() {
    // Bg with RectangleShape paints the whole screen, and the Box centres its only child.
    Box(Modifier.fillMaxSize().background(Bg, RectangleShape), contentAlignment = Alignment.Center) {
        // The 48dp padding keeps the centred text away from the screen edges.
        Text("This copy of the app isn't supported", Modifier.padding(48.dp), color = Tok.textHi, fontSize = 22.sp,
            textAlign = TextAlign.Center, skipTranslation = true)
    }
}
