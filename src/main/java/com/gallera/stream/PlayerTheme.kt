package com.gallera.stream

import androidx.compose.ui.text.TextStyle

/** Shared text style for numeric labels. */

/**
 * Built once at class load and shared by every caller: tabular figures ("tnum"), so clocks and
 * counters keep their width while the digits change.
 */
val TNUM = TextStyle(fontFeatureSettings = "tnum")
