/*
 * Stores a Context and one state, and on invoke passes both to one of four targets chosen by kind.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

// One class shared by several lambdas; kind selects the body that runs.
class DriveUiLambda8 : Function0<Any?> {
    val kind: Byte

    val context: Context

    val state: MutableState<*>

    override fun invoke(): Any? {
        return when (kind.toInt()) {
            // Kinds 0, 1 and 2 have their own targets, and any other value runs the second
            // SettingsHubKt target.
            0 -> `$r8$lambda$hzhunvIVNXKN_U9gAKW5tSe1SF8`(context, state)
            1 -> AddPlaylistScreenKt.`$r8$lambda$npwySGsLkW8mEa5nrgCWGQDJXVk`(context, state)
            2 -> SettingsHubKt.`$r8$lambda$PnU71ymLrD__5FWWCrUu_mU0BWA`(context, state)
            else -> SettingsHubKt.`$r8$lambda$hscmfBGO_4nJ2jK_1k5Jh3gXTjc`(context, state)
        }
    }

    /**
     * Unlike the other classes, this constructor takes kind as its first parameter.
     */
    constructor(kind: Byte, context: Context, state: MutableState<*>) : super() {
        this.kind = kind
        this.context = context
        this.state = state
    }
}
