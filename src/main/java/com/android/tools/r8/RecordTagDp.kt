@file:JvmName("RecordTagDp")

package com.android.tools.r8

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import com.gallera.stream.dpx

// Java names for RecordTag's Dp modifiers: padding/width/height take a Dp, whose JVM names Java cannot call.
fun padding(modifier: Modifier, px: Int): Modifier = modifier.padding(dpx(px))
fun width(modifier: Modifier, px: Int): Modifier = modifier.width(dpx(px))
fun height(modifier: Modifier, px: Int): Modifier = modifier.height(dpx(px))
