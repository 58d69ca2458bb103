/*
 * Holds a list and a HubCtx, then runs one of several LazyListScope builder bodies when invoked
 * with the scope. Ids 0–3 go to SportHubKt, ids 4–5 to SportLeagueKt, and any other id to
 * SportWatchKt.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope

// One class for several list-building lambdas; classId picks the body to run.
class SportHubLambda5(
    private val list: List<*>,
    private val ctx: HubCtx,
    private val classId: Byte,
) : (Any?) -> Any? {
    /**
     * The list and ctx always go first, followed by the argument cast to LazyListScope?; a
     * non-null argument of another type throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (this.classId.toInt()) {
        0 -> SportHubKt.`$r8$lambda$zJhJmUmMaHovYOhTUr5pp5y2RNc`(this.list, this.ctx, value as LazyListScope?)
        1 -> SportHubKt.`$r8$lambda$aKMSWPNMSQolPYN3Be0DOyP48IA`(this.list, this.ctx, value as LazyListScope?)
        2 -> SportHubKt.`$r8$lambda$7NbHk2_ErkYWdQaU917FO9PFMgY`(this.list, this.ctx, value as LazyListScope?)
        3 -> SportHubKt.`$r8$lambda$vkC3OeycxMscUUqWjJrc1HDxDT0`(this.list, this.ctx, value as LazyListScope?)
        4 -> SportLeagueKt.`$r8$lambda$D5sCzZKoW1IAzsgD91AFALM1epk`(this.list, this.ctx, value as LazyListScope?)
        5 -> SportLeagueKt.`$r8$lambda$1ijCSJiI0n_SluDg5xf7GkalS2M`(this.list, this.ctx, value as LazyListScope?)
        else -> SportWatchKt.`$r8$lambda$3khhy2CSoaKOyjce0uYZQaVDc40`(this.list, this.ctx, value as LazyListScope?)
    }

}
