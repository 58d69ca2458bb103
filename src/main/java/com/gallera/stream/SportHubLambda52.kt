/*
 * Captures a SportFeed.State, a HubCtx, a Function0 and an index for one of two SportHubKt
 * composable bodies. Both bodies receive the captures in field order, followed by the Composer and
 * Int arguments.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

// One class for two composable lambdas; classId picks the body to run.
class SportHubLambda52(
    private val state: SportFeed.State,
    private val ctx: HubCtx,
    private val function: Function0<*>,
    private val index: Int,
    private val classId: Byte,
) : (Any?, Any?) -> Any? {
    /**
     * classId 0 selects the first body, and any other value the second; a null p2 throws at the
     * non-null Int cast.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (this.classId.toInt()) {
            0 -> SportHubKt.`$r8$lambda$On186l6uFQZxoTWCkWGMQPsP_Wc`(this@SportHubLambda52.state, this@SportHubLambda52.ctx, this@SportHubLambda52.function, this@SportHubLambda52.index, p1 as Composer?, p2 as Int)
            else -> SportHubKt.`$r8$lambda$l0ypWLyxOszXGVMwtCfZygV_t9A`(this@SportHubLambda52.state, this@SportHubLambda52.ctx, this@SportHubLambda52.function, this@SportHubLambda52.index, p1 as Composer?, p2 as Int)
        }
}
