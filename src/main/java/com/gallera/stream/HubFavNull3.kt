/*
 * Returns null for any argument, including null itself, with no side effects.
 */
package com.gallera.stream

internal val HubFavNull3: (Any?) -> Any? = { null }
