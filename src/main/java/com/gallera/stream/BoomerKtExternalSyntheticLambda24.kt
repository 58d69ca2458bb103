/*
 * Turns a one-argument callback and an index into a no-argument function, so each control in a
 * list can carry its own index. invoke forwards both values to one of eight static methods chosen
 * by the selector.
 */
package com.gallera.stream

// Shared no-argument lambda over a callback and an index; $r8$classId selects the body.
class `BoomerKt$$ExternalSyntheticLambda24` : Function0<Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Function1<*, *>
    @JvmField val `f$1`: Int

    constructor(function: Function1<*, *>, i: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = function
        `f$1` = i
    }

    override fun invoke(): Any? {
        val classId = `$r8$classId`
        val i = `f$1`
        val function = `f$0`
        // Ids 0 to 6 each have their own target; 7 and every other value run the ViewSettingsKt
        // body.
        return when (classId.toInt()) {
            0 -> BoomerKt.`$r8$lambda$xjJipxYmYYRgeEKWWnu8Q3xa67Y`(function, i)
            1 -> CastUiKt.`$r8$lambda$VxpPZIdTCjnZcdKaqPukccsfE7c`(function, i)
            2 -> SettingsHubKt.`$r8$lambda$ef1lgC7ATwx0RHRaKUOSBzoXIYc`(function, i)
            3 -> SidebarKt.`$r8$lambda$Cd9dXGOuAHb2kweT35epxB48_do`(function, i)
            4 -> SidebarKt.`$r8$lambda$u_4FFYm1__tHvdkd0L8B1EmoeQA`(function, i)
            5 -> SportUiKt.`$r8$lambda$04LdaC7E4hzEN08cj2XLsei1A8c`(function, i)
            6 -> ViewLiveKt.`$r8$lambda$ZN2w99Sm_CUt7WuesJOv3FpsSaM`(function, i)
            else -> ViewSettingsKt.`$r8$lambda$6so8NvN1TsP7MMbUEh9JbbhO1jQ`(function, i)
        }
    }
}
