package com.gallera.stream

import androidx.compose.runtime.staticCompositionLocalOf

// ── search & discovery helpers ───────────────────────────────────────

private val SEARCH_FILTERS = listOf("All", "Movies", "Series", "Live TV", "Sports", "People")

private const val SKETCH = 0.86354166f
private const val S_SORT_AZ = 6
private const val S_SORT_PLAYLIST = 8
private val KB_DIGITS = "1234567890"
/**
 * QWERTY letter rows of 10, 9 and 7 keys.
 */
private val KB_LETTERS = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")
/**
 * Three rows of nine keys each; the escaped quote is a single key.
 */
private val KB_SYMBOLS = listOf("-/:;()&@\"", ".,?!'+=_%", "#*<>[]{}~")
private val KB_SPECIAL = listOf(
    "äöüßéèêàâç", "ñışğčćšžđå", "øæœíóúáãõ")

// Focus callback shared by the search screen; defaults to a no-op.
private val LocalSearchFocus = staticCompositionLocalOf<(Item) -> Unit> { { } }
