package com.gallera.stream

/**
 * File-private constants, so changes here affect only this file.
 */
private const val EP_PANE = 1
private const val FULL_TEXT_CHARS = 800

// ─── Quality classifier ──────────────────────────────────────────────────────
private val QORDER = listOf("4K", "FHD", "HD")
