/*
 * Turns a Compose key event into the player's Back behaviour. The instance is used as a key-event
 * lambda: it records the time of every key it sees and passes Back releases to handleBack along
 * with all of its captured state. The state holders are shared with the screen that builds the
 * handler, so whatever handleBack changes shows up there. Other keys are left unconsumed for the
 * next handler.
 */
package com.gallera.stream

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class BackKeyHandler(       // KEYCODE_BACK
    private val interact: androidx.compose.runtime.MutableLongState,
    private val curItem: com.gallera.stream.Item?,
    private val onBack: () -> Unit,
    private val lastBackAt: androidx.compose.runtime.MutableLongState,
    private val scrubTarget: androidx.compose.runtime.MutableLongState,
    private val panel: androidx.compose.runtime.MutableState<com.gallera.stream.Panel>,
    private val panelParent: androidx.compose.runtime.MutableState<com.gallera.stream.Panel>,
    private val showGuide: androidx.compose.runtime.MutableState<Boolean>,
    private val showCats: androidx.compose.runtime.MutableState<Boolean>,
    private val showChannels: androidx.compose.runtime.MutableState<Boolean>,
    private val controls: androidx.compose.runtime.MutableState<Boolean>,
    private val showNextCard: androidx.compose.runtime.State<Boolean>,
    private val nextDismissed: androidx.compose.runtime.MutableState<Boolean>,
    private val cur: androidx.compose.runtime.MutableState<com.gallera.stream.NowPlaying>,
    private val zapSrc: androidx.compose.runtime.MutableState<List<com.gallera.stream.Item>>,
    private val ctx: android.content.Context,
    private val lastChId: androidx.compose.runtime.MutableState<String?>,
    private val bannerTick: androidx.compose.runtime.MutableIntState,
    private val flash: androidx.compose.runtime.MutableState<com.gallera.stream.Flash?>
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val ev = event.nativeKeyEvent
        // Stamped before the key check, so any key counts as interaction, not only Back.
        interact.value = System.currentTimeMillis()
        if (Key(ev.keyCode) == Key.Back) {
            // Only the release acts, so a press followed by a release runs handleBack once, on
            // KeyUp.
            if (event.type == KeyEventType.KeyUp) handleBack(
                curItem,
                onBack,
                lastBackAt,
                scrubTarget,
                panel,
                panelParent,
                showGuide,
                showCats,
                showChannels,
                controls,
                showNextCard,
                nextDismissed,
                cur,
                zapSrc,
                ctx,
                lastChId,
                bannerTick,
                flash
            )
            // Both the press and the release of Back are consumed, so the KeyDown never reaches
            // other handlers even though it does nothing here.
            return true
        }
        return false
    }
}
