/*
 * Maps every item to null, whatever its value, in the same way as ChannelOverlayNoKeyA.
 */
package com.gallera.stream

object ChannelOverlayNoKeyB : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
