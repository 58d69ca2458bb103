/*
 * Packs thirty one-argument lambda bodies into one Function1 type. The byte selector given to the
 * constructor picks which named static function invoke forwards its single argument to, after
 * casting it to that body's input type. The selector is the only state, so two objects with the
 * same selector behave identically.
 */
package com.gallera.stream

import android.net.Uri
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.functions.Function1

/**
 * Values 0 to 28 pick their own branch, and every other value runs the Episode branch.
 */
class `CastUiKt$$ExternalSyntheticLambda6`(@JvmField val `$r8$classId`: Byte) : Function1<Any?, Any?> {

    // Runs the lambda body selected by $r8$classId on the given value.
    override fun invoke(item: Any?): Any? {
        // An argument whose type does not match the selected branch throws, and a null argument
        // throws in every branch because no cast target is nullable.
        return when (`$r8$classId`.toInt()) {
            0 -> CastUiKt.`$r8$lambda$2fXUhwheV2Z2tIrd46UGkjbXOJo`(item as GraphicsLayerScope)
            1 -> CaptionLogic.`$r8$lambda$sP3Pec6t_9eWzLi_jcnPf_4XCZ8`(item as CaptionLogic.Track)
            2 -> CaptionLogic.`$r8$lambda$08qKHm8ku_qUc89wn4jxG3AdlFQ`(item as CaptionLogic.Track)
            3 -> CastUiKt.`$r8$lambda$PLC4nAPbqsJ84TcABYtZpXtSK_g`(item as Item)
            4 -> CastUiKt.`$r8$lambda$J8wdecSvzuf6yCa14nJxB0t_HAk`(item as Person)
            5 -> CatchupDedupeLogic.`$r8$lambda$e1s9lZd1DWJCta1vfoaZUvzvdOg`(item as SportCatchupLogic.Replay)
            6 -> CatchupFilterLogic.`$r8$lambda$O9uX6IP_tf3FqSQfKgrxtx1TgZA`(item as SportData.Game)
            7 -> CatchupFilterLogic.`$r8$lambda$PGTUFl8JSV_gj_icPIs2AiIdIQw`(item as SportData.Game)
            8 -> CatchupFilterLogic.`$r8$lambda$urJAKYTtyCU1qmJ6VnBDOVqQ1_A`(item as SportData.Game)
            // For Pair, Map.Entry and List-like targets, the cast checks only the outer type and
            // not the element types.
            9 -> CatchupHubLogic.`$r8$lambda$XgDVmF5KVTfUQv7_aoQJx0fbpr0`(item as Pair<*, *>)
            10 -> CatchupHubLogic.`$r8$lambda$wEbrAYbXvdN2e2ZY7p3rY7luK0M`(item as SportCatchupLogic.Entry)
            11 -> CategoriesScreenKt.`$r8$lambda$mY7jn5jL6N1MM9yH8Sxz7fVqlfI`(item as Item)
            12 -> CategoriesScreenKt.`$r8$lambda$_Cb2UQONXj7z_IGFNKEecyJwdhk`(item as Item)
            13 -> CategoriesScreenKt.`$r8$lambda$lt_b__ufnR80vjpR0h9EMzS6n0c`(item as Item)
            14 -> ChannelListLogic.`$r8$lambda$2G8ZXH6EfMOTxdYCdZNjFKMvaoI`(item as ChList)
            15 -> ChannelSearch.`$r8$lambda$C5NFUdqG4VhgRcHVvCPTtxUpFRs`(item as Pair<*, *>)
            16 -> ChannelSearch.`$r8$lambda$Eabx1uxdQFpy6_3Xa6WOJ9MWqrk`(item as Pair<*, *>)
            17 -> CloudSyncIO.`$r8$lambda$MHy5U6ucp8csPNiUaNW_6_zvkeo`(item as String)
            18 -> CrashGuard.`$r8$lambda$oTkWJRU2t_e_Pw_ofKM9cGeQycs`(item as Map.Entry<*, *>)
            19 -> CrashGuard.`$r8$lambda$iHQGyvWINxCw7XKgr_HgI8s5GJQ`(item as StackTraceElement)
            20 -> CrashLog.`$r8$lambda$Sz_fds_0Ng_BHnTeDH19SozwNds`(item as StackTraceElement)
            21 -> CrashReportLogic.`$r8$lambda$oMVHIDGdenbY8doCsS5Fr_vd48Q`(item as Map.Entry<*, *>)
            22 -> CrashReportLogic.`$r8$lambda$_RQa9rrAPEcQYPxcn7i_OQIGZBk`(item as Map.Entry<*, *>)
            23 -> CreditsRepo.`$r8$lambda$J3Zqb5l2G6gyKA8wZhGkUwLNw3o`(item as Person)
            // This branch unboxes its argument, so it needs a boxed Integer and not some other
            // number type.
            24 -> DetailScreenKt.`$r8$lambda$v_lrwBQ5Dqp10M8Rn3mEm5MrUR4`(item as Int)
            25 -> DiscoveryLogic.`$r8$lambda$0GSN4J_lAEpNQcm_ghaTdj3ARz0`(item as Pair<*, *>)
            26 -> DiscoveryLogic.`$r8$lambda$bx0tzcBdQ5ckGx8Ue83MaMAkRW8`(item as Pair<*, *>)
            27 -> DownloadStore.`$r8$lambda$cXfQxiQl2pf_PhQPxA0VHd6McrM`(item as Uri)
            28 -> DownloadUiKt.`$r8$lambda$IfLMOewkdx_5Z6tr96cG5u_Y5pc`(item as Boolean)
            else -> EpisodeLogic.`$r8$lambda$s8vYu_46KHxo5WWI4d_pq9FgRWM`(item as Episode)
        }
    }
}
