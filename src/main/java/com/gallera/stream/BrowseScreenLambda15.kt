/*
 * Forwards item, section, streamUrl and positionMs unchanged to playItem and returns its result.
 */
package com.gallera.stream

class BrowseScreenLambda15 : (Item, String, String, Long) -> Any? {
    override fun invoke(item: Item, section: String, streamUrl: String, positionMs: Long): Any? =
        playItem(item, section, streamUrl, positionMs)
}
