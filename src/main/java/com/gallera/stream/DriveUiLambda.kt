/*
 * Packs six captured values and an integer selector into one zero-argument function, so a single
 * class can serve as several UI callbacks. invoke casts the slots to the types each action expects
 * and forwards them. Selector 1 instead updates a SaveableHolder in place, re-registering its
 * entry when the registry or key changed. Any selector not listed falls through to the settings
 * profile action.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ExoPlayerImpl
import kotlinx.coroutines.CoroutineScope

/** Runs one of several UI actions, picked by [classId], with the captured values in the slots. */
private class DriveUiLambda(private val classId: Int, private val slot0: Any?, private val slot1: Any?, private val slot2: Any?, private val slot3: Any?, private val slot4: Any?, private val slot5: Any?) : Function0<Any?> {
    /**
     * Each branch casts the slots in its own order, and a slot of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> driveScopeAction(slot0 as CoroutineScope, slot1 as MutableState<*>, slot2 as MutableState<*>, slot3 as MutableState<*>, slot4 as MutableState<*>, slot5 as Context)
        1 -> {
            val holder = slot0 as SaveableHolder<Any?>
            val newSaver = slot1 as Saver<Any?, Any>
            val newRegistry = slot2 as SaveableStateRegistry?
            val newKey = slot3 as String
            val newValue = slot4
            val newInputs = slot5 as Array<out Any?>
            // Reference comparison: a different registry instance counts as changed even if it is
            // equal.
            val registryChanged = holder.registry !== newRegistry
            if (registryChanged) holder.registry = newRegistry
            val keyChanged = holder.key != newKey
            if (keyChanged) holder.key = newKey
            // Saver, value and inputs are replaced every time, but only a registry or key change
            // forces re-registration.
            holder.saver = newSaver
            holder.value = newValue
            holder.inputs = newInputs
            val entry = holder.entry
            // Only a holder that already has an entry is re-registered; the old entry is
            // unregistered first so the value is no longer provided under the old key or registry.
            if (entry != null && (registryChanged || keyChanged)) {
                entry.unregister()
                holder.entry = null
                holder.register()
            }
            Unit
        }
        2 -> downloadVariantAction(slot0 as HlsLogic.Variant, slot1 as MutableState<*>, slot5 as Context, slot3 as Item, slot4 as String, slot2 as MutableState<*>)
        3 -> downloadListAction(slot5 as Context, slot0 as List<*>, slot2 as Function0<*>, slot1 as MutableState<*>, slot3 as Item, slot4 as Function1<*, *>)
        4 -> guideEntryAction(slot0 as EpgEntry, slot5 as Context, slot1 as Item, slot2 as CatchupInfo, slot3 as Function1<*, *>, slot4 as Function0<*>)
        5 -> playerVariantAction(slot0 as Variant, slot5 as ExoPlayerImpl, slot1 as MutableState<*>, slot2 as MutableState<*>, slot3 as MutableState<*>, slot4 as MutableState<*>)
        6 -> playerHandlerAction(slot0 as Handler, slot3 as MutableIntState, slot4 as ExoPlayer, slot5 as Context, slot1 as MutableState<*>, slot2 as MutableState<*>)
        else -> settingsProfileAction(slot0 as Profile, slot5 as Context, slot3 as MutableIntState, slot4 as MutableIntState, slot1 as MutableState<*>, slot2 as MutableState<*>)
    }

}
