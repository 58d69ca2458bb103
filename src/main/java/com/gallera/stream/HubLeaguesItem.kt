/*
 * Draws one tile of the full league list. A league counts as selected when its path is in
 * SportHubFavs.leagues, and a tap opens its page through a cached HubLeagueOpen.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class HubLeaguesItem(
    private val items: List<SportData.League>,
    private val hub: HubCtx,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itf: LazyItemScope, index: Int, fc: Composer, fvc: Int) {
        var fvc = fvc
        if ((fvc and 6) == 0) fvc = fvc or (if (fc.changed(itf)) 4 else 2)
        if ((fvc and 48) == 0) fvc = fvc or (if (fc.changed(index)) 32 else 16)
        // skip unless an argument changed or recomposition is forced
        if (!fc.shouldExecute((fvc and 147) != 146, fvc and 1)) {
            fc.skipToGroupEnd()
            return
        }
        val l = items[index]
        fc.startReplaceGroup(-190876338)
        // Selection is not remembered; it is worked out again each time this body runs.
        val selected = l.path in SportHubFavs.leagues
        val invalid = fc.changedInstance(hub) or fc.changed(l)
        var tap = fc.rememberedValue()
        if (invalid || tap == Composer.Empty) {
            tap = HubLeagueOpen(hub, l)
            fc.updateRememberedValue(tap)
        }
        LogoTile(l.name, SportData.leagueLogos[l.path], l.name, null, selected, false,
            tap as () -> Unit, fc, 0, 40)
        fc.endReplaceGroup()
    }
}
