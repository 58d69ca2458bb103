/*
 * Holds three untyped captured values and, when called with two arguments, casts them to the
 * parameter types of one of eight targets chosen by the id. The fields are Any?, so types are
 * checked only at call time. A value of the wrong type in a slot makes invoke throw, while
 * construction still succeeds. Most branches read the call arguments as a Composer and an Int, but
 * id 2 reads p1 as a String and id 7 as a Map.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class HeaderKtExternalSyntheticLambda12(first: Any?, second: Any?, third: Any?, classId: Byte) : (Any?, Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte = classId

    /**
     * The meaning of the three slots depends on the id: for id 0 they are two lists and an
     * UpdateInfo, and for id 7 an account, a series and a StringBuilder, in that order.
     */
    @JvmField
    val `f$0`: Any? = first

    @JvmField
    val `f$1`: Any? = second

    @JvmField
    val `f$2`: Any? = third

    // The class id selects which captured lambda body runs.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        val third = `f$2`
        val second = `f$1`
        val first = `f$0`
        // p2 is cast to a non-null Int in every branch, so a null second argument throws whatever
        // the id. Ids 0 to 6 each have their own case, and any other value goes to the XtreamApi
        // target.
        return when (classId.toInt()) {
            0 -> HeaderKt.`$r8$lambda$MQSDX_YaYjeb93tzuQvJYusIr40`(
                first as List<*>?, second as List<*>?, third as UpdateInfo?,
                p1 as Composer?, p2 as Int
            )
            1 -> AddPlaylistScreenKt.`$r8$lambda$laQGYYizEIAMR0Jld1xgw_f61RI`(
                first as MutableState<*>?, second as String?,
                third as String?, p1 as Composer?, p2 as Int
            )
            2 -> CategoriesScreenKt.`$r8$lambda$xXwY8u7RjX0YHRMHrhgjyY81_LE`(
                first as Map<*, *>?, second as Context?, third as String?,
                p1 as String?, p2 as Int
            )
            3 -> FitCalibrationKt.`$r8$lambda$wsmA_5hoooDjClojuW1KO32MB3Y`(
                first as FocusRequester?, second as Context?,
                third as Function0<*>?, p1 as Composer?, p2 as Int
            )
            4 -> HomePartsKt.`$r8$lambda$8nuah3ga_6QekxMadjTdaYmulpE`(
                first as HomeLiveSportsLogic.Pick?, second as Function1<*, *>?,
                third as FocusRequester?, p1 as Composer?, p2 as Int
            )
            5 -> SettingsHubKt.`$r8$lambda$SvkyC5uURtEVAZlT5FlQgZorEeQ`(
                first as FocusRequester?, second as Function0<*>?,
                third as Function0<*>?, p1 as Composer?, p2 as Int
            )
            6 -> SportLeagueKt.`$r8$lambda$o7e04gld7qUnHGGJzKuidnfpmEI`(
                first as SportNews.Article?, second as FocusRequester?,
                third as MutableState<*>?, p1 as Composer?, p2 as Int
            )
            else -> XtreamApi.`$r8$lambda$7u5F_vD4zpxWK3HimHgdGG5kf3s`(
                first as XtreamLogic.Acct?, second as XtreamLogic.Series?,
                third as StringBuilder?, p1 as Map<*, *>?, p2 as Int
            )
        }
    }
}
