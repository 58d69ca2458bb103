/*
 * Wraps one context as a no-argument action: the byte tag picks one of nine handlers, and any
 * value outside 0 to 7 calls watchBackAction.
 */
package com.gallera.stream

class SportHubLambda4(val ctx: HubCtx, val classId: Byte) :
    Function0<Unit> {
  public override fun invoke(): Unit = when (classId.toInt()) {
    0 -> hubSelectAction(ctx)
    1 -> hubBackAction(ctx)
    2 -> hubRetryAction(ctx)
    3 -> leagueBackAction(ctx)
    4 -> leagueRetryAction(ctx)
    5 -> leagueSelectAction(ctx)
    6 -> leagueCloseAction(ctx)
    7 -> matchBackAction(ctx)
    else -> watchBackAction(ctx)
  }
}
