/*
 * Captures a Context and a list and, when called with one argument, forwards the context, that
 * argument as an Int and the list to one of fifteen functions across several settings files,
 * picked by a stored byte id.
 */
package com.gallera.stream

import android.content.Context

class `ViewLiveKt$$ExternalSyntheticLambda17` : (Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte
    @JvmField
    val `f$0`: Context
    @JvmField
    val `f$1`: List<*>

    /**
     * This constructor always stores id 13, so such instances run the second SportSettingsKt
     * target.
     */
    constructor(list: List<*>, context: Context) {
        `$r8$classId` = 13
        `f$1` = list
        `f$0` = context
    }

    override fun invoke(o: Any?): Any? {
        val b = `$r8$classId`
        val list = `f$1`
        val context = `f$0`
        // The argument must be a non-null Int; anything else makes the cast throw before any
        // target runs.
        val intValue = o as Int
        // Ids 0 through 13 are matched one by one, and any other value, such as 14 or a negative
        // byte, reaches ViewSettingsKt.
        return when (b.toInt()) {
            0 -> ViewLiveKt.`$r8$lambda$Vy1IFffUkbfMkJG2rtldXAc0F3g`(context, intValue, list)
            1 -> CategoriesScreenKt.`$r8$lambda$8NVb_w14FGxAaGmNzMtHupjA_AU`(context, intValue, list)
            2 -> LiveSettingsUiKt.`$r8$lambda$CXYtMAEBaZdrt2gkAVg5lI2XkQ8`(context, intValue, list)
            3 -> LiveSettingsUiKt.`$r8$lambda$ABZr_rAUvx9Mpdo_e7WUkSIVZac`(context, intValue, list)
            4 -> SettingsExtraKt.`$r8$lambda$YkYaNCR3wlJTBpNeIkqOTrwTCmc`(context, intValue, list)
            5 -> SettingsHubKt.`$r8$lambda$ycZubkP4u_hwwUwouwhe820KLD8`(context, intValue, list)
            6 -> SettingsHubKt.`$r8$lambda$zw7HEmWyTw1frMFEjuUtLuGm9FM`(context, intValue, list)
            7 -> SettingsHubKt.`$r8$lambda$IpRsPbqNoZNh5Owqk1qhJwzso8A`(context, intValue, list)
            8 -> SettingsHubKt.`$r8$lambda$KhNLHGwAeEsFjfGMOjJZ4nD_5mo`(context, intValue, list)
            9 -> SettingsHubKt.`$r8$lambda$yX9HnRkcOk6lpO755zCX_PO5mRo`(context, intValue, list)
            10 -> SettingsHubKt.`$r8$lambda$GVmI_HgnitboxCI3DOGUI7QIyV8`(context, intValue, list)
            11 -> SettingsHubKt.`$r8$lambda$zffqX6L4qQduUBRW9orMlyPGC7w`(context, intValue, list)
            12 -> SportSettingsKt.`$r8$lambda$0S4_mLyVsMyxb0ro_ICDSklJyHE`(context, intValue, list)
            13 -> SportSettingsKt.`$r8$lambda$xLA2fDLRJyUCn8x1zimmk9u1eKA`(context, intValue, list)
            else -> ViewSettingsKt.`$r8$lambda$MP7muPTAgbWlXXDrp3lFCDpu0lA`(context, intValue, list)
        }
    }

    /**
     * Takes the id from the caller, so the call site alone decides the target.
     */
    constructor(b: Byte, context: Context, list: List<*>) {
        `$r8$classId` = b
        `f$0` = context
        `f$1` = list
    }
}
