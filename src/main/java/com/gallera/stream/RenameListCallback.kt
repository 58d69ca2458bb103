/*
 * Forwards a new name to ChannelLists.rename for the captured list's id.
 */
package com.gallera.stream

class RenameListCallback(
    private val ctx: android.content.Context,
    private val chList: com.gallera.stream.ChList
) : (String) -> Unit {
    override fun invoke(name: String): Unit = com.gallera.stream.ChannelLists.rename(ctx, chList.id, name)
}
