/*
 * A key function that ignores its argument and always returns null.
 */
package com.gallera.stream

internal val RecentChannelsNullKey: (Any?) -> Nothing? = { _ -> null }
