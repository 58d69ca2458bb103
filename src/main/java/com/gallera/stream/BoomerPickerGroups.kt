/*
 * Returns the distinct non-blank group names in first-seen order, at most 300 of them.
 */
package com.gallera.stream

internal fun boomerPickerGroups(list: List<Item>): List<String> =
    list.map { it.group }.filter { it.isNotBlank() }.distinct().take(300)
