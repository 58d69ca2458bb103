/*
 * Binds a HubCtx and a SportData.Game into a no-argument action. Ids 0 and 1 call SportHubKt, ids
 * 2 and 3 call SportLeagueKt, ids 4 and 5 call SportMatchKt, and id 6 and any unmatched id call
 * SportWatchKt. ctx is always passed before game.
 */
package com.gallera.stream

// One class for several game actions; classId picks the body to run.
class SportHubLambda61(
    private val classId: Byte,
    private val ctx: HubCtx,
    private val game: SportData.Game,
) : () -> Any? {
    /**
     * Any id outside 0–6, including negative Byte values, runs the second SportWatchKt body.
     */
    override fun invoke(): Any? =
        when (this.classId.toInt()) {
            0 -> SportHubKt.`$r8$lambda$_2RHqrq6gx110CkDJSp8fBiboTQ`(this.ctx, this.game)
            1 -> SportHubKt.`$r8$lambda$WjJLk9fOSCuNPNzYMGc2F2VrgC8`(this.ctx, this.game)
            2 -> SportLeagueKt.`$r8$lambda$InPspJw8wFbiBN1KGsVrEc_oWnc`(this.ctx, this.game)
            3 -> SportLeagueKt.`$r8$lambda$YQgFo1e_QQ9EJtdY6dr2dAYEfEY`(this.ctx, this.game)
            4 -> SportMatchKt.`$r8$lambda$q0nzLizHKJtoy0IIQGnsmZANFJU`(this.ctx, this.game)
            5 -> SportMatchKt.`$r8$lambda$Pb16mYvnq3g6Fw9_3FPxu_8Onpo`(this.ctx, this.game)
            6 -> SportWatchKt.`$r8$lambda$P0FYjrWipNFaX9FQpwHJ4O5zuVg`(this.ctx, this.game)
            else -> SportWatchKt.`$r8$lambda$4NNbWd_mrMz21RM73QoJwWeOOf8`(this.ctx, this.game)
        }

}
