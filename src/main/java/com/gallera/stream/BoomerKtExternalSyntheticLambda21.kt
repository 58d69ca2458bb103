/*
 * Wraps one captured MutableState and a numeric selector into a single one-argument function, so
 * many different callbacks share this class. invoke casts its argument to the type the chosen body
 * expects (FocusState, String, Boolean, Int or Item). It then hands the state and that value to a
 * static method elsewhere in the package and returns whatever that method returns. The selector is
 * fixed at construction, so each caller must pair an id with an argument of the matching type.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// Shared one-argument lambda over a single MutableState; $r8$classId selects the body.
class `BoomerKt$$ExternalSyntheticLambda21` : Function1<Any?, Any?> {
    /**
     * Picks the body in invoke. Ids 0 to 28 each name one target, and every other value, including
     * negatives and anything above 28, falls to the last branch.
     */
    @JvmField val `$r8$classId`: Byte
    /**
     * The state every body receives first. It is typed with a star projection, so the targets
     * receive it without its value type.
     */
    @JvmField val `f$0`: MutableState<*>

    /**
     * Stores both values without checking them. Nothing here verifies that the id matches the
     * argument type callers will later pass to invoke.
     */
    constructor(state: MutableState<*>, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = state
    }

    /**
     * Each branch casts obj before the call, so an argument of the wrong type, or null, makes
     * invoke throw instead of reaching the target.
     */
    override fun invoke(obj: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> BoomerKt.`$r8$lambda$h5EXxBQmO3DaGjyrXqOFLK7RBK4`(`f$0`, obj as FocusState)
            1 -> `SettingsHubKt$UpdateSection$2$2$1$1$1`.`$r8$lambda$8mDE8SZY3lRNN3Lw_5tMQolx0n8`(`f$0`, obj as String)
            2 -> `UpdatePromptKt$UpdatePromptHost$4$1$1$1$1$1$1`.`$r8$lambda$iSSAyOqT_QFuhY0hCUvj4y7TPOM`(`f$0`,
                    obj as String)
            3 -> AddPlaylistScreenKt.`$r8$lambda$7NzWX8_wwcCDMTzQdo81nFGGpZM`(`f$0`, obj as String)
            4 -> AddPlaylistScreenKt.`$r8$lambda$5q_jU82dxoQLvIuE9NectvlQv34`(`f$0`, obj as String)
            5 -> AddPlaylistScreenKt.`$r8$lambda$bifbFu_nbfgPxSJdNMR1aeCAFtA`(`f$0`, obj as String)
            6 -> AddPlaylistScreenKt.`$r8$lambda$Skf256xdLkPDFqBtFMkGG8AjOsg`(`f$0`, obj as String)
            7 -> AddPlaylistScreenKt.`$r8$lambda$9KnLs9YwbacvTgLFnhyu5plC4fs`(`f$0`, obj as String)
            8 -> AddPlaylistScreenKt.`$r8$lambda$t8OUwj5DbJXOwkxr92qsvhcbXks`(`f$0`, obj as String)
            9 -> AddPlaylistScreenKt.`$r8$lambda$mQo0rUqvjZNO1c9tJ_iG9ARutmA`(`f$0`, obj as String)
            10 -> AddPlaylistScreenKt.`$r8$lambda$aJ1v75xwWdk_ot_YcUItB9LxjiA`(`f$0`, obj as String)
            11 -> AddPlaylistScreenKt.`$r8$lambda$yZ6SRF5wEVSRKy1tAyoxWpGo79Y`(`f$0`, obj as String)
            12 -> AddPlaylistScreenKt.`$r8$lambda$SRFka2yLpQeaH_cifc5T9P6y1mY`(`f$0`, obj as FocusState)
            13 -> BoomerKt.`$r8$lambda$9hNjbBtDVZ4lQ4MtaAk3yLt8k5I`(`f$0`, obj as FocusState)
            14 -> BrowseScreenKt.`$r8$lambda$0sK9OrPkqmG_gVHWH_F9F537b78`(`f$0`, obj as FocusState)
            15 -> {
                // Unboxes the argument to a primitive Boolean before the call, so a null argument
                // throws here.
                val booleanValue = obj as Boolean
                BrowseScreenKt.`$r8$lambda$lnLy_uTiYvj_j5nSBPh1QhaE6h0`(`f$0`, booleanValue)
            }
            16 -> BrowseScreenKt.`$r8$lambda$Y_5RGScksmQYV2avfbmKU9zjXTw`(`f$0`, obj as FocusState)
            17 -> CastUiKt.`$r8$lambda$I87XLN_o4cU9_5n_uI6CJDTqTOI`(`f$0`, obj as FocusState)
            18 -> CategoriesScreenKt.`$r8$lambda$JC1VOMPJKlD8fjFGiKKzPQxYHbY`(`f$0`, obj as FocusState)
            // Id 19 is the only body that takes an Item.
            19 -> CategoriesScreenKt.`$r8$lambda$FnjgIPAadqJiCUUqIqRSY4fDnXA`(`f$0`, obj as Item)
            20 -> {
                val booleanValue = obj as Boolean
                CategoriesScreenKt.`$r8$lambda$2pSyx9P2zOp5Avs_3fuYaFx9HYc`(`f$0`, booleanValue)
            }
            21 -> CategoriesScreenKt.`$r8$lambda$jLD7kIakG8bo3QE9fAXZa2CPw3M`(`f$0`, obj as FocusState)
            22 -> {
                // Ids 22 is the only body that takes an Int; a null argument throws on this
                // unboxing cast.
                val intValue = obj as Int
                CategoriesScreenKt.`$r8$lambda$WJLt4Pbf3qqhvveyLdixnOWWoAs`(`f$0`, intValue)
            }
            23 -> CategoriesScreenKt.`$r8$lambda$jl7CnsTyEl84K0fFLxDeJb1HWiU`(`f$0`, obj as FocusState)
            24 -> ComponentsKt.`$r8$lambda$JrfbRhq7pi1pElqGCGbRTB_wlNY`(`f$0`, obj as FocusState)
            25 -> ComponentsKt.`$r8$lambda$RjhZfvL40i07sr3F9sJg4GUjotE`(`f$0`, obj as FocusState)
            26 -> ComponentsKt.`$r8$lambda$NQIaIVU4w4Zv5uWiU_jKVuOlNvc`(`f$0`, obj as FocusState)
            27 -> DetailScreenKt.`$r8$lambda$caBcgleQ_S1ZWxcYkALM2PVBm58`(`f$0`, obj as FocusState)
            28 -> DetailScreenKt.`$r8$lambda$gDAkjadJvvNrH7pPJLt4j3LZjRU`(`f$0`, obj as FocusState)
            else -> DetailScreenKt.`$r8$lambda$QyAMzWOygPLcXm5q24GAAXqQkKM`(`f$0`, obj as FocusState)
        }
    }
}
