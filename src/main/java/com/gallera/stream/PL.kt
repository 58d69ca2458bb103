/*
 * Pairs a name with a URL in one immutable value.
 */
package com.gallera.stream

/**
 * As a data class, equality and hashing compare both fields.
 */
data class PL(val name: String, val url: String)
