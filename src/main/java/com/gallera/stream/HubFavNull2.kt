/*
 * A content-type function that ignores its argument and returns null.
 */
package com.gallera.stream

internal val HubFavNull2: (Any?) -> Any? = { null }
