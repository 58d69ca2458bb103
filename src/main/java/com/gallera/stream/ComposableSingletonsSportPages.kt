/*
 * Keeps two fixed lazy-list rows as top-level composable lambdas, built once and passed as item
 * content wherever a list needs them.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Top padding of 14.dp against a bottom of 4.dp pulls the heading toward the rows beneath it.
 */
internal val notRecordedHeader: @Composable (LazyItemScope.() -> Unit) = { Text("Not recorded", modifier = Modifier.padding(top = 14.dp, bottom = 4.dp), color = muted, fontSize = 13.sp, fontWeight = FontWeight.Bold) }

internal val loadingTeamsText: @Composable (LazyItemScope.() -> Unit) = { Text("Loading teams …", color = muted, fontSize = 13.sp) }
