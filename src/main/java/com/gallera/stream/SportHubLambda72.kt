/*
 * Pairs a MutableState with a list and dispatches on classId to one of four bodies.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

// One class for several list/state lambdas; classId picks the body to run.
class SportHubLambda72(
    private val classId: Byte,
    private val state: MutableState<*>,
    private val list: List<*>,
) : (Any?) -> Any? {
    /**
     * Targets receive the list before the state, although the constructor takes the state first.
     */
    override fun invoke(value: Any?): Any? = when (this.classId.toInt()) {
        // Only id 0 treats the argument as an Int?, while the other ids expect a LazyListScope, so
        // the caller must match the argument to the id.
        0 -> SportHubKt.`$r8$lambda$3l6eovmZlr8SzdMqnpdWUMPzyNA`(this.list, this.state, value as Int?)
        1 -> DownloadUiKt.`$r8$lambda$l_haK5dGMWHyd3dYtX7egLsvV5s`(this.list, this.state, value as LazyListScope?)
        2 -> SportCatchupUiKt.`$r8$lambda$buNfCk8IIV0mEJqQSl_bQ6DbCaQ`(this.list, this.state, value as LazyListScope?)
        else -> SportCatchupUiKt.`$r8$lambda$32f3lhMh_lfsYwaw0DLeY5agc8U`(this.list, this.state, value as LazyListScope?)
    }

}
