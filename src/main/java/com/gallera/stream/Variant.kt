package com.gallera.stream

/**
 * A selectable version of a title: stream URL, label, and optional quality
 * and language.
 */
data class Variant(val url: String, val label: String, val quality: String?, val lang: String?)
