package com.gallera.stream

/** Selects game [g] in the hub. */
private fun onSelect(hub: HubCtx, g: SportData.Game) {
    // All selection logic lives in hub.select; nothing else changes here.
    hub.select(g)
}
