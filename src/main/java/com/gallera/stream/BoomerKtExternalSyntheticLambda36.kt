/*
 * Bundles a context, a MutableState and a MutableIntState into a one-argument callback, with the
 * selector picking one of five static methods. Id 1 takes an Int and passes the int state before
 * the other state. Every other id takes a String and passes the state first.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Shared one-argument lambda over a context and two states; $r8$classId selects the body.
class `BoomerKt$$ExternalSyntheticLambda36` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Context
    @JvmField val `f$2`: MutableIntState
    @JvmField val `f$1`: MutableState<*>

    constructor(context: Context, intState: MutableIntState, state: MutableState<*>) {
        // This constructor fixes id 1, the only body that expects an Int argument.
        `$r8$classId` = 1
        `f$0` = context
        `f$2` = intState
        `f$1` = state
    }

    override fun invoke(obj: Any?): Any? {
        val classId = `$r8$classId`
        val intState = `f$2`
        val state = `f$1`
        val context = `f$0`
        return when (classId.toInt()) {
            0 -> BoomerKt.`$r8$lambda$prWA21YL2tnODuSkY0RGMmIWvnc`(context, state, intState, obj as String)
            1 -> CategoriesScreenKt.`$r8$lambda$eYI16X7LdSXMhH6IW5v2_021UJs`(context, intState, state, obj as Int)
            2 -> SettingsHubKt.`$r8$lambda$937vtMO9H9Jp4MYYLiOvEn1fSYc`(context, state, intState, obj as String)
            3 -> SettingsHubKt.`$r8$lambda$TsTlJDv_gaND8XT_CRSPReSvZ_o`(context, state, intState, obj as String)
            else -> SettingsHubKt.`$r8$lambda$25Qo_2kmXPvyOWcDMcue9GNA1ig`(context, state, intState, obj as String)
        }
    }

    /**
     * Any id other than 0 or 1 reaches a SettingsHubKt body, and every id above 3 shares the last
     * one.
     */
    constructor(context: Context, state: MutableState<*>, intState: MutableIntState, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = context
        `f$1` = state
        `f$2` = intState
    }
}
