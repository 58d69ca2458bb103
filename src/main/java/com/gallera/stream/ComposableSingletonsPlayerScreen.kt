/*
 * Holds fixed pieces of player-screen UI as composable lambdas in object properties, so each
 * lambda is built once when the object initializes and the same reference is reused wherever it is
 * passed. The five typed (Color) -> Unit only draw a PlayerIcon in a tint chosen by the caller.
 * The rest have a BoxScope, RowScope or ColumnScope receiver, so each can only be invoked as
 * content of that kind of layout. No property holds mutable state, so the order of access does not
 * matter.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Static `@Composable` content used by the player screen, created once instead of
 * being re-allocated on every recomposition.
 */
internal object ComposableSingletonsPlayerScreen {
    /**
     * Error icon fixed at 24.dp. The tint comes from the caller, so this one lambda serves every
     * color.
     */
    internal val lambdaNeg1823410007: @Composable (Color) -> Unit = { color ->
        PlayerIcon(PIcon.Error, color = color, size = 24.dp)
    }

    /** Previous-episode icon tinted with the given color. */
    internal val lambda96100719: @Composable (Color) -> Unit = { color ->
        PlayerIcon(PIcon.PrevEp, color = color)
    }

    /**
     * No size is passed, so the icon uses PlayerIcon's default size.
     */
    internal val lambda1410763829: @Composable (Color) -> Unit = { color ->
        PlayerIcon(PIcon.Settings, color = color)
    }

    /**
     * This matches lambda192185635 apart from its size: 14.dp here and 16.dp there.
     */
    internal val lambda78558753: @Composable (Color) -> Unit = { color ->
        PlayerIcon(PIcon.ChevLeft, color = color, size = 14.dp)
    }

    internal val lambda192185635: @Composable (Color) -> Unit = { color ->
        PlayerIcon(
            PIcon.ChevLeft,
            color = color,
            size = 16.dp,
        )
    }

    /**
     * Draws the same white 16.dp play arrow as lambda21745312. A null contentDescription leaves it
     * unnamed for accessibility services, so any label has to come from the surrounding element.
     */
    internal val lambda1675309894: @Composable BoxScope.() -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.PlayArrow,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(16.dp),
        )
    }

    /**
     * This and the next lambda are RowScope content: a white chevron and a label, both meant for
     * use inside a Row.
     */
    internal val lambdaNeg62853689: @Composable RowScope.() -> Unit =
        { PlayerIcon(PIcon.ChevLeft, color = Color.White, size = 16.dp) }
    /**
     * The 14.sp lineHeight is only 2.sp above the 12.sp font size, which keeps the label's line
     * tight.
     */
    internal val lambdaNeg1205345552: @Composable RowScope.() -> Unit = { Text("Next episode", color = Color.White,
        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 14.sp)) }

    internal val lambda21745312: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.PlayArrow,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(16.dp),
        )
    }

    /**
     * Same white 32.dp spinner with a 2.dp stroke as lambda1897071448.
     */
    internal val lambda248999076: @Composable BoxScope.() -> Unit =
        { CircularProgressIndicator(color = Color.White, modifier = Modifier.size(32.dp), strokeWidth = 2.dp) }

    /**
     * Error banner. The color 0xEE000000 is black at alpha 0xEE, which is 238 of 255 (about 93%),
     * so it is nearly opaque. The 32.dp horizontal padding keeps it off the screen edges.
     */
    internal val lambda305812517: @Composable ColumnScope.() -> Unit = {
        Surface(shape = RoundedCornerShape(16.dp), color = Color(0xEE000000),
            modifier = Modifier.padding(horizontal = 32.dp)) {
            Text("This stream couldn’t play.", color = Color.White, fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp))
        }
    }

    /**
     * Fills its box and centers three controls vertically, with 28.dp between them: back, play and
     * forward.
     */
    internal val lambda362625958: @Composable BoxScope.() -> Unit = {
        Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(28.dp)) {
            PlayerIcon(PIcon.Back, color = Color.White, size = 22.dp)
            // The 84.dp circle gives the central play control a much larger footprint than the
            // 22.dp side icons.
            Box(Modifier.size(84.dp).clip(CircleShape), contentAlignment = Alignment.Center) {
                PlayerIcon(PIcon.Play, color = Color.White, size = 34.dp)
            }
            PlayerIcon(PIcon.Fwd, color = Color.White, size = 22.dp)
        }
    }

    /**
     * Uses the muted color at 24.dp, so it is smaller and fainter than the white 32.dp spinners.
     */
    internal val lambda419439399: @Composable BoxScope.() -> Unit = { CircularProgressIndicator(color = muted, strokeWidth = 2.dp, modifier = Modifier.size(24.dp)) }
    /**
     * This box has no content or background, so it draws nothing and only takes up a 60.dp square.
     */
    internal val lambdaNeg427571647: @Composable BoxScope.() -> Unit = { Box(Modifier.size(60.dp).clip(RoundedCornerShape(10.dp))) }

    /**
     * With alpha 0.14f, the play arrow is only faintly visible.
     */
    internal val lambdaNeg2113347258: @Composable BoxScope.() -> Unit = { Icon(Icons.Filled.PlayArrow, contentDescription = null,
        tint = Color.White.copy(alpha = 0.14f), modifier = Modifier.size(22.dp)) }

    /**
     * White 14.dp close icon, also without a contentDescription.
     */
    internal val lambdaNeg66604542: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.Close,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(14.dp),
        )
    }

    /**
     * Draws a single "↕" glyph in white at 14.sp.
     */
    internal val lambda1494361704: @Composable BoxScope.() -> Unit = { Text("↕", color = Color.White, fontSize = 14.sp) }
    internal val lambda1157361053: @Composable RowScope.() -> Unit = {
        Text("S", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
    }

    internal val lambda1897071448: @Composable BoxScope.() -> Unit =
        { CircularProgressIndicator(color = Color.White, modifier = Modifier.size(32.dp), strokeWidth = 2.dp) }
}
