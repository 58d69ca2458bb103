/*
 * Draws one favorite-player tile for a lazy list row with the player's photo, and caches a
 * HubFavPlayerTap that is rebuilt only when the player or hub changes.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class HubFavPlayerItem(
    private val items: List<SportHubFavs.PlayerFav>,
    private val hub: HubCtx,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itf: LazyItemScope, index: Int, fc: Composer, fvc: Int) {
        var fvc = fvc
        if ((fvc and 6) == 0) fvc = fvc or (if (fc.changed(itf)) 4 else 2)
        if ((fvc and 48) == 0) fvc = fvc or (if (fc.changed(index)) 32 else 16)
        // skip unless an argument changed or recomposition is forced
        if (!fc.shouldExecute((fvc and 147) != 146, fvc and 1)) {
            // Reached when the masked bits equal 146, the unchanged flags 2 and 16 plus bit 128,
            // so it returns before any group is opened.
            fc.skipToGroupEnd()
            return
        }
        val p = items[index]
        fc.startReplaceGroup(-1968511125)
        val invalid = fc.changed(p) or fc.changedInstance(hub)
        var tap = fc.rememberedValue()
        if (invalid || tap == Composer.Empty) {
            tap = HubFavPlayerTap(p, hub)
            fc.updateRememberedValue(tap)
        }
        // The fallback text is the first two characters of the name, so "Lions" gives "Li"; a
        // shorter name is used whole.
        LogoTile(p.name, p.photo, p.name.take(2), null, true, false,
            tap as () -> Unit, fc, 24576, 40)
        fc.endReplaceGroup()
    }
}
