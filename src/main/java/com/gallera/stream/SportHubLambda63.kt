/*
 * Captures a game, a HubCtx and an index for a composable two-argument function. The ids 0, 1 and
 * 2 pick the SportHubKt, SportLeagueKt and SportMatchKt bodies, and any other id picks the
 * SportWatchKt body.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

// One class for several composable game lambdas; classId picks the body to run.
class SportHubLambda63(
    private val game: SportData.Game,
    private val ctx: HubCtx,
    private val index: Int,
    private val classId: Byte,
) : (Any?, Any?) -> Any? {
    /**
     * The captures are forwarded unchanged, ahead of the Composer and a non-null Int; a null p2
     * throws.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (this.classId.toInt()) {
            0 -> SportHubKt.`$r8$lambda$BuSp_9NbemkydBBvbVrN_yUOoHE`(this.game, this.ctx, this.index, p1 as Composer?, p2 as Int)
            1 -> SportLeagueKt.`$r8$lambda$lYJgh44chV4dJQv5pwiAUmE3vd4`(this.game, this.ctx, this.index, p1 as Composer?, p2 as Int)
            2 -> SportMatchKt.`$r8$lambda$6msXLyzrjjJEb1ZRwk3sQR8pvQk`(this.game, this.ctx, this.index, p1 as Composer?, p2 as Int)
            else -> SportWatchKt.`$r8$lambda$oUzqoshCbKmr_5pdKV8_gkeSRfM`(this.game, this.ctx, this.index, p1 as Composer?, p2 as Int)
        }

}
