/*
 * Maps every item to null, whatever its value, so no key comes from it.
 */
package com.gallera.stream

object ChannelOverlayNoKeyA : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
