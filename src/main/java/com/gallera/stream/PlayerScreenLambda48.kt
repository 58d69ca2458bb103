/*
 * Runs contextLambda0 with the captured context and sources when kind is 0, otherwise
 * contextLambda1; invoke always returns Unit.
 */
package com.gallera.stream

import android.content.Context

class PlayerScreenLambda48(
    val kind: Byte,
    val context: Context,
    val sources: List<PlayerSource>,
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (kind.toInt()) {
            0 -> contextLambda0(context, sources)
            else -> contextLambda1(context, sources)
        }
    }
}
