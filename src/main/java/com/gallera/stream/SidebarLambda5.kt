/*
 * Routes a one-argument callback that captures nothing to one of thirty functions or constructors,
 * chosen by classId, with only the argument cast. Because the only state is classId, two instances
 * with the same classId behave the same way. Values 0 to 28 each have their own target, and any
 * other value falls to parseVolume. Several cases accept a null argument through nullable casts,
 * and the rest fail on null.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.drawscope.DrawScope

// Callbacks without captured values share this class; classId picks the callback.
class SidebarLambda5(
    val classId: Byte
) : Function1<Any?, Any?> {
    /**
     * The result is whatever the target returns, including newly built objects for the constructor
     * cases.
     */
    override fun invoke(p1: Any?): Any? =
        when(classId.toInt()) {
            0 -> drawSidebarDecoration(p1 as DrawScope)
            1 -> searchItemKey(p1 as Item)
            2 -> SeriesInfoLogic.episodeKey(p1 as SeriesInfoLogic.Ep)
            3 -> SeriesInfoLogic.getTaken(p1 as SeriesInfoLogic.Ep)
            4 -> Taken(p1 as ChList)
            // Cases 5, 7, 9 and 19 each take a DisposableEffectScope argument.
            5 -> RememberObserver(p1 as DisposableEffectScope)
            6 -> Dialingfalse(p1 as PhoneInput)
            7 -> AutoHideTicker(p1 as DisposableEffectScope)
            // Cases 8 and 18 accept a null Context, because the argument is cast to Context?.
            8 -> onProc(p1 as Context?)
            9 -> settingsEffectCleanup(p1 as DisposableEffectScope)
            10 -> pairLabel(p1 as Pair<String?, String?>?)
            11 -> idx(p1 as Pair<String?, String?>?)
            12 -> getTotalDurationSecs(p1 as Pair<String?, String?>?)
            13 -> settingsStringValue(p1 as String?)
            // Cases 10 to 12 and 17 share the nullable Pair<String?, String?> argument shape.
            14 -> Arch(p1 as Map.Entry<String?, Int>?)
            15 -> getCount(p1 as Map.Entry<String?, Int>?)
            16 -> swipeUpDrag(p1 as PhoneInput)
            17 -> startUrl(p1 as Pair<String?, String?>?)
            // SettingsReset.resetFromContext is reached only through classId 18.
            18 -> SettingsReset.resetFromContext(p1 as Context?)
            19 -> LicenseParseLogic(p1 as DisposableEffectScope)
            // Cases 20, 28 and the fallback accept any list, or null, without checking its
            // elements.
            20 -> SportCatchupStore.category(p1 as List<*>?)
            21 -> SportCatchupStore.InlineParser(p1 as Item)
            22 -> onSeekForward(p1 as String?)
            23 -> LevelParser(p1 as SportCatchupLogic.Entry?)
            24 -> CascadeFilterLogic(p1 as CatchupFilterLogic.Chip?)
            25 -> catchupStringValue(p1 as String?)
            26 -> EpgCacheStore(p1 as CatchupFilterLogic.Chip?)
            27 -> WindowSpecParser(p1 as String?)
            28 -> parsePositionKey(p1 as List<*>?)
            else -> parseVolume(p1 as List<*>?)
        }
}
