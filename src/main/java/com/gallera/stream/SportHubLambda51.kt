/*
 * Wraps a list, a Function2 and an index into a composable-style two-argument function. classId 0
 * runs the SportHubKt body, and any other value runs the SportTabKt body.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

// One class for two composable lambdas; classId picks the body to run.
class SportHubLambda51(
    private val list: List<*>,
    private val function: Function2<*, *, *>,
    private val index: Int,
    private val classId: Byte,
) : (Any?, Any?) -> Any? {
    /**
     * p2 is cast to non-null Int, so invoking with a null second argument throws before any target
     * runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (this.classId.toInt()) {
        0 -> SportHubKt.`$r8$lambda$nebYQdJP_eFl9FNUEUWPyYlFaj4`(this.list, this.function, this.index, p1 as Composer?, p2 as Int)
        else -> SportTabKt.`$r8$lambda$nBLsLXdVVUWwDIXy1Md0vWk3238`(this.list, this.function, this.index, p1 as Composer?, p2 as Int)
    }

}
