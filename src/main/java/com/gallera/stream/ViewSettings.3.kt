package com.gallera.stream

import android.content.Context
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Home tab: live preview of the banner and the card row, with the banner
 * interval and card size settings.
 */
@Composable
private fun HomeTab(context: Context) {
    val heroChoices = listOf(0, 6, 9, 15)
    // Index into heroChoices. It stays null until a chip is highlighted.
    val secState = remember { mutableStateOf<Int?>(null) }
    // A highlighted chip previews its interval before it is saved.
    val heroSec = secState.value?.let { heroChoices[it] } ?: General.heroSec
    val imgs = rememberImgs()
    TabLayout(
        {
            MiniScreen(SidebarPrefs.pos, SidebarPrefs.labels) { w, h ->
                // Preview is scaled against a 900dp wide screen.
                val scale = w.value / 900f
                // With w = 450dp the scale is 0.5, so a card width setting of 120 becomes 60dp.
                val cardW = (AppSettings.cardW * scale).dp
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Cards are portrait 2:3, so a 60dp card is 90dp high before the cap.
                    val cardH = cardW * 3f / 2f
                    Box(
                        Modifier.fillMaxWidth().height(h * 0.48f)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(0x14FFFFFF))
                    ) {
                        Img(imgs.getOrNull(0)?.second, Modifier.fillMaxSize())
                        Box(
                            Modifier.fillMaxSize().background(
                                Brush.horizontalGradient(listOf(Color(0xDD000000), Color.Transparent))
                            )
                        )
                        Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Bar(86.dp, 7.dp, Color(0xEEFFFFFF))
                            Bar(54.dp)
                            Bar(110.dp)
                        }
                        // 0 means "never", so no progress bar is drawn.
                        if (heroSec > 0) {
                            // Progress bar that fills once per banner interval.
                            val progress by rememberInfiniteTransition("hero").animateFloat(
                                0f, 1f,
                                infiniteRepeatable(tween(heroSec * 1000, easing = LinearEasing), RepeatMode.Restart),
                                "p"
                            )
                            Box(
                                Modifier.align(Alignment.BottomStart).fillMaxWidth(progress).height(3.dp)
                                    .background(accent2)
                            )
                        }
                    }
                    Bar(46.dp, 5.dp, Color(0x99FFFFFF))
                    Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                        // As many cards as fit the preview width, at most 12.
                        var x = 0.dp
                        var idx = 0
                        // The step matches the 5dp row spacing. With w = 450dp and cardW = 60dp,
                        // cards start at x = 0, 65, …, 390, and 390 + 60 = 450 still fits, giving
                        // 7 cards.
                        while (x + cardW <= w && idx < 12) {
                            // Cards use images from index 3 on. A short or empty list gives null
                            // instead of throwing. Height is capped at 34% of the preview so tall
                            // cards stay inside it.
                            Tile(imgs.getOrNull(idx + 3)?.first, cardW, minOf(cardH, h * 0.34f), Modifier, 3.dp)
                            x += cardW + 5.dp
                            idx++
                        }
                    }
                }
            }
        },
        {
            Text("Banner changes", color = muted, fontSize = 15.sp)
            // indexOf gives -1 when the stored interval is not one of the choices, so the first
            // chip ("never") is shown as saved in that case.
            val saved = heroChoices.indexOf(General.heroSec).coerceAtLeast(0)
            // Keyed on context so the same callback is reused across recompositions.
            val save = remember(context) {
                { i: Int -> General.setHeroSec(context, heroChoices[i]) }
            }
            Chips(heroChoices.map { s -> if (s == 0) "never" else "alle $s s" }, saved, secState, save)
            // Each press changes the stored card width by 10.
            val dec = remember(context) {
                { AppSettings.setCardW(context, AppSettings.cardW - 10); Unit }
            }
            val inc = remember(context) {
                { AppSettings.setCardW(context, AppSettings.cardW + 10); Unit }
            }
            StepRow("Card size (rows)", AppSettings.cardW.toString(), dec, inc)
            Hint("When you highlight an option the preview shows the effect right away, OK applies it.")
        }
    )
}
