/*
 * Click action. Kind 0 opens the captured game through the hub, and any other kind navigates to
 * the league page.
 */
package com.gallera.stream

private class SportMatchOpenContent(
    private val ctx: HubCtx,
    private val league: SportData.League,
    private val game: SportData.Game,
    private val kind: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0.toByte() -> ctx.open(game)
            else -> ctx.nav.open(HubPage.League(league))
        }
    }
}
