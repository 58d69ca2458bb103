/*
 * Bundles no-argument callbacks that each hold one single-argument function. The constructor
 * stores that function and an id, and invoke passes the stored function to the static target the
 * id selects, returning that target's result. Ids 0 through 23 are listed across sport, home,
 * player, panel and search code, and every other id goes to the final SportUiKt target.
 */
package com.gallera.stream

/**
 * Both fields are set once in the constructor. The caller must pair the function with the id whose
 * target expects it, because invoke passes the function on without checking it.
 */
class `SportUiKt$$ExternalSyntheticLambda10`(function: Function1<*, *>, classId: Byte) : Function0<Any?> {
    @JvmField val `$r8$classId`: Byte = classId
    /**
     * The held function stays reachable for as long as this callback object is, together with
     * everything that function references.
     */
    @JvmField val `f$0`: Function1<*, *> = function

    // Dispatches to the lambda body selected by the class id.
    override fun invoke(): Any? {
        // Reading the field once into a local means every branch passes the same reference.
        val function = `f$0`
        // Example: an instance built with id 20 calls the first SearchScreenKt target with the
        // stored function, while ids 24 and -3 both land in the else branch.
        return when (`$r8$classId`.toInt()) {
            0 -> SportUiKt.`$r8$lambda$GJCZz_CxqwucA8HshlNBXPsF4S8`(function)
            1 -> HomeScreenKt.`$r8$lambda$WnKCfVcg7va279fFoGpFGqotMv0`(function)
            2 -> HomeScreenKt.`$r8$lambda$7oVY_fAtBFZJ4Th2Rscjn69bl5s`(function)
            3 -> HomeScreenKt.`$r8$lambda$OUSEmhlff_6xQo_EAoTsvWS1AgM`(function)
            4 -> HomeScreenKt.`$r8$lambda$K_XGgi7HGh3kn9at9N6aFNXgPg8`(function)
            5 -> HomeScreenKt.`$r8$lambda$Dbo_I_zdRFf77bcbp30nALKb3Rs`(function)
            6 -> HomeScreenKt.`$r8$lambda$jOO_58uhS81J1Q0aqU0gdqIKLKE`(function)
            7 -> HomeScreenKt.`$r8$lambda$RYxf6WF0wxENS4i_ayWsik_XzBY`(function)
            8 -> HomeScreenKt.`$r8$lambda$DxE8KMXGlb465tZ08PaLWo49B9w`(function)
            9 -> HomeScreenKt.`$r8$lambda$TDMNXbZuSyujZK9YSc9Yt78ZUSA`(function)
            10 -> HomeScreenKt.`$r8$lambda$e6FnLhNc0S8m7pzlI8Mh9P5d8GY`(function)
            11 -> HomeScreenKt.`$r8$lambda$i2RLwEzmciaf_IGNr0HgpY5YiJA`(function)
            12 -> HomeScreenKt.`$r8$lambda$373PlgIqnCuE6tN7CIT2xZxb_Gw`(function)
            13 -> HomeScreenKt.`$r8$lambda$iMcq5NVC7oFMpXJ_RkPvFloI18k`(function)
            14 -> HomeScreenKt.`$r8$lambda$k_aWbokcGoVBVmPCcwoHQn1lL_Q`(function)
            15 -> PlayerLiveKt.`$r8$lambda$IU77N4j7dBXrltBVUhm2MsdM_qg`(function)
            16 -> PlayerLiveKt.`$r8$lambda$aI5StDuGBj5UfrMy_pvPLcuElhM`(function)
            17 -> PlayerLiveKt.`$r8$lambda$ZsnVJYZ2BLIJfjDgJqUl97U5zBs`(function)
            18 -> PlayerLiveKt.`$r8$lambda$VaI0rdYQJKxnSgPu6BBha7PPvac`(function)
            19 -> PlayerPanelsKt.`$r8$lambda$DSR1o_LNPKmh_oubhGXSWRXSXxo`(function)
            20 -> SearchScreenKt.`$r8$lambda$zo2E5DjOMUjC_apd6_7Q5pX_lvg`(function)
            21 -> SearchScreenKt.`$r8$lambda$prZ8A2vJB2pdcVeLBDGjzk2thoQ`(function)
            22 -> SearchScreenKt.`$r8$lambda$bKPOse0j_n4Se0UNAyzuP1Q9TMI`(function)
            23 -> SportUiKt.`$r8$lambda$Wrsi6ReuQhiT3f2oXY7AplJlDJE`(function)
            else -> SportUiKt.`$r8$lambda$XT2hh8a3isp_jN8xg7RXMiaBm3w`(function)
        }
    }
}
