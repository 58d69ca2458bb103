/*
 * Routes translation and time formatting to Lang and EpgKt, and provides a Text composable that
 * translates its string, resolves its color and font family, and draws it through BasicText.
 */
package com.gallera.stream

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/** Translates an English catalog key into the current language (Lang.tr). */
fun tr(en: String): String = Lang.tr(en)

/** Clock time and day label of epoch seconds (EpgKt). */
fun hhmm(secs: Long): String = EpgKt.hhmm(secs)
/**
 * The JvmName keeps this extension from clashing on the JVM with hhmm(Long) above, since both
 * would otherwise compile to the same static signature.
 */
@JvmName("hhmmOf") fun Long.hhmm(): String = EpgKt.hhmm(this)
fun dayLabel(secs: Long): String = EpgKt.dayLabel(secs)

@Composable
fun Text(
    text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified, fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null, fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified, textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null, lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1, onTextLayout: ((TextLayoutResult) -> Unit)? = null, style: TextStyle = TextStyle.Default,
    skipTranslation: Boolean = false
) {
    // Color falls back in order: the explicit argument, then the style's color, then black; for
    // example, no color and a style without one gives Color.Black.
    val c = if (color != Color.Unspecified) color else style.color.takeIf { it != Color.Unspecified } ?: Color.Black
    // don't override family if the caller or the style set it explicitly
    val ff = if (fontFamily == null && style.fontFamily == null) General.fontFamily() else fontFamily
    // A null alignment becomes Unspecified so the merge below keeps whatever alignment the
    // caller's style holds.
    val s = TextStyle(color = c, fontSize = fontSize, fontWeight = fontWeight, fontStyle = fontStyle, fontFamily = ff, letterSpacing = letterSpacing, textDecoration = textDecoration, textAlign = textAlign ?: TextAlign.Unspecified, lineHeight = lineHeight)
    // Fields set in s override those of style, while unspecified ones keep the style's value.
    val merged = if (s == TextStyle.Default) style else style.merge(s)
    // With skipTranslation set, the text is drawn unchanged instead of being looked up with
    // Lang.tr.
    BasicText(if (skipTranslation) text else Lang.tr(text), modifier, merged, onTextLayout, overflow, softWrap, maxLines, minLines)
}
