/*
 * Listens for a network becoming available and, if the player is stuck on an error, reloads it. It
 * clears the shared retry counter and shows a status message. The callback only posts work to the
 * handler; the player itself is touched only on that handler's thread.
 */
package com.gallera.stream

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class ReconnectCallback(
    private val handler: Handler,
    private val player: ExoPlayer,
    private val retries: MutableIntState,
    private val msg: MutableState<String?>,
    private val cur: MutableState<NowPlaying>
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // ExoPlayer expects calls from its application thread, so the work is posted rather than
        // run on the callback thread.
        handler.post { reconnectPlayer(player, retries, msg, cur) }
    }
    companion object {
        private fun reconnectPlayer(player: ExoPlayer, retries: MutableIntState, msg: MutableState<String?>, cur: MutableState<NowPlaying>) {
            val openError = player.playerError
            // With no player error, a regained network changes nothing. For live items, the player
            // seeks within the current media item before prepare.
            if (openError != null) {
                retries.intValue = 0
                msg.value = "Connection is back – reloading …"
                if (cur.value.live) {
                    player.seekTo(
                        player.currentMediaItemIndex,
                        -9223372036854775807L
                    )
                }
                player.prepare()
            }
        }
    }
}
