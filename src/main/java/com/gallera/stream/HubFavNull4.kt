/*
 * A constant lambda that yields null for whatever it receives, including null.
 */
package com.gallera.stream

internal val HubFavNull4: (Any?) -> Any? = { null }
