/*
 * Binds one episode to a callback as a no-argument action that passes it on.
 */
package com.gallera.stream

class EpisodePickAction(
    private val onPick: (Episode) -> Unit,
    private val episode: Episode
) : () -> Unit {
    private fun pick() {
        onPick(episode)
    }

    override fun invoke() {
        pick()
    }
}
