/*
 * Holds a label with start and end values as a single immutable record.
 */
package com.gallera.stream

data class Seg(val label: String, val start: Long, val end: Long)
