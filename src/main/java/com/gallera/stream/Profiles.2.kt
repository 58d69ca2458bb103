package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun ProfilePicker(onSelect: (Int) -> Unit) {
    val context = LocalContext.current
    var pendingProfile by remember { mutableStateOf<Int?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }

    val locked = pendingProfile
    // Copied into a local val so it smart-casts to Int and stays fixed inside the PIN callback
    // after pendingProfile is cleared.
    if (locked != null) {
        // The active profile is locked by parental controls: its PIN is required before switching.
        Box(Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.Center) {
            Box(Modifier.width(420.dp), contentAlignment = Alignment.TopStart) {
                PinPad(
                    "Enter PIN",
                    "The last used profile is locked by parental controls. Enter its PIN to switch.",
                    pinError,
                    { entered: String ->
                        if (Parental.verifyFor(context, Profiles.active, entered)) {
                            pendingProfile = null
                            pinError = null
                            // Uses the captured id, because pendingProfile has just been set to
                            // null.
                            onSelect(locked)
                        } else pinError = Parental.pinError()
                    },
                    { pendingProfile = null; pinError = null }
                )
            }
        }
        // Returning here keeps the profile grid out of composition while the PIN pad is shown.
        return
    }

    // Switching away from a locked active profile asks for its PIN first.
    val selectOrAskPin: (Int) -> Unit = { id ->
        if (id != Profiles.active && Parental.profileLocked(context, Profiles.active)) {
            pendingProfile = id
        } else {
            onSelect(id)
        }
    }

    val requester = remember { FocusRequester() }
    // Computed once per composition entry. If the active id is not in the list, indexOfFirst gives
    // -1 and the first tile becomes the focus target.
    val activeIndex = remember {
        Profiles.list.indexOfFirst { it.id == Profiles.active }.coerceAtLeast(0)
    }
    // Retry briefly until the focus target accepts focus.
    LaunchedEffect(Unit) {
        // Worst case is 150 + 8 × 80 = 790 ms before it gives up silently. runCatching also covers
        // the requester not yet being attached, or no tile existing when the list is empty.
        delay(150)
        repeat(8) {
            if (runCatching { requester.requestFocus() }.getOrDefault(false)) {
                return@LaunchedEffect
            }
            delay(80)
        }
    }

    Box(Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(36.dp)) {
            Text("Who's watching?", fontSize = 38.sp, fontWeight = FontWeight.ExtraBold, color = Color.White)
            Row(horizontalArrangement = Arrangement.spacedBy(28.dp), verticalAlignment = Alignment.Top) {
                Profiles.list.forEachIndexed { i, p ->
                    var f by remember { mutableStateOf(false) }
                    Column(
                        Modifier
                            .clip(RoundedCornerShape(DS.radiusL))
                            .then(if (i == activeIndex) Modifier.focusRequester(requester) else Modifier)
                            .onFocusChanged { f = it.isFocused }
                            .clickable { selectOrAskPin(p.id) }
                            .padding(14.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        Box(
                            Modifier.size(110.dp).clip(CircleShape)
                                .background(if (f) accent2 else surf2)
                                .border(3.dp, if (f) Color.White else DS.overlay2, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            // An empty display name gives an empty initial, so the avatar circle
                            // is drawn blank.
                            BasicText(Profiles.displayName(p).take(1).uppercase(),
                                style = TextStyle(color = if (f) Color.Black else Color.White, fontSize = 48.sp, fontWeight = FontWeight.ExtraBold))
                        }
                        BasicText(Profiles.displayName(p),
                            style = TextStyle(color = if (f) Color.White else muted, fontSize = 20.sp, fontWeight = FontWeight.SemiBold))
                    }
                }
            }
        }
    }
}
