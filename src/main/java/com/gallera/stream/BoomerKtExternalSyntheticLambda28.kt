/*
 * Wraps a single no-argument callback so that one class serves event handlers on many screens,
 * chosen by a selector set at construction. invoke passes the callback to a static method and
 * returns that method's result unchanged.
 */
package com.gallera.stream

// Shared no-argument lambda wrapping a single callback; $r8$classId selects the body.
class `BoomerKt$$ExternalSyntheticLambda28` : Function0<Any?> {
    /**
     * Ids 0 to 28 select their own method; any other value reaches the LoadingOverlayKt body.
     */
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Function0<*>

    /**
     * The callback is only stored here. It is handed on when invoke runs, so it is not called at
     * construction.
     */
    constructor(function: Function0<*>, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = function
    }

    override fun invoke(): Any? {
        val classId = `$r8$classId`
        val function = `f$0`
        // Only ids 21 and 22 write this. Every other branch returns directly, so result is read
        // only after those two.
        val result: Boolean
        when (classId.toInt()) {
            0 -> return BoomerKt.`$r8$lambda$ar_Z9omJ2LMclWWL1bQPVo_nyYE`(function)
            1 -> return BoomerKt.`$r8$lambda$R1HkIFK5l4WkeJk2JVCCqih5cNc`(function)
            2 -> return BoomerKt.`$r8$lambda$TpDHDRijEOsi6s71tRHMUx8OJ8Q`(function)
            3 -> return BrowseScreenKt.`$r8$lambda$rCndKJHS4TTpDc5kP565B1VNpTM`(function)
            4 -> return CategoriesScreenKt.`$r8$lambda$oNgHuBaEDjoDUhM5nr_jWaYpFfE`(function)
            5 -> return DetailScreenKt.`$r8$lambda$2RJRzz58nLb4jSdwa6_Q_NTPL9o`(function)
            6 -> return DetailScreenKt.`$r8$lambda$f1MhhAamke2ing6gQq7Pv6NcZoQ`(function)
            7 -> return DetailScreenKt.`$r8$lambda$9k5icV_b8KRcKWoFF58Z3zvqCZ0`(function)
            8 -> return DetailScreenKt.`$r8$lambda$uiJTbo_FS6guS4fDCAg0G8N0RjA`(function)
            9 -> return DownloadUiKt.`$r8$lambda$X9SSKdpsJhzv9Peit1RFXiKRltY`(function)
            10 -> return DropdownKt.`$r8$lambda$MlQcJ_t14JdtSgGbV3H6HdZOC8A`(function)
            11 -> return DropdownKt.`$r8$lambda$fJd_xsj5Gl5CwEltDgPWSMTK_rM`(function)
            12 -> return EventsUiKt.`$r8$lambda$wRfbx1xXmmGTfoOV8XiqdviznTU`(function)
            13 -> return EventsUiKt.`$r8$lambda$Rr3uNRc3oY2bijM5Y7HKqdOqSFU`(function)
            14 -> return EventsUiKt.`$r8$lambda$xcPq6WppavwbAOzl8wkdnU_7_h4`(function)
            15 -> return EventsUiKt.`$r8$lambda$WvLOPoARksd21DT_oXGMIicS8yc`(function)
            16 -> return EventsUiKt.`$r8$lambda$__cUtRVlc_mRxe94g6Jx_3p3_SM`(function)
            17 -> return EventsUiKt.`$r8$lambda$VPvzYekvwOYf_aZoYtP5vjoIUTM`(function)
            18 -> return HomeScreenKt.`$r8$lambda$6qBsBtN2Bj7_iENFvQxvXt8nLHs`(function)
            19 -> return HomeScreenKt.`$r8$lambda$alITVQ8tG0Wiu9vwblRXMkdpJUo`(function)
            20 -> return HomeScreenKt.`$r8$lambda$pFMeCIJvvglBNJegTimyP1vvQvo`(function)
            // The two results for ids 21 and 22 are typed Boolean, so they are held here and
            // returned after the when. They are boxed on return because invoke returns Any?.
            21 -> result = HomeScreenKt.`$r8$lambda$HtgnBPxbPzr4oVgXloXBEr7JNKA`(function)
            22 -> result = HomeScreenKt.`$r8$lambda$m7VrKzVC_a7eCny1Z6awgWwHfjY`(function)
            23 -> return LiveTabKt.`$r8$lambda$ZhD7VxeJNoGn9GHyHYt_Xi5jhUs`(function)
            24 -> return LiveTabKt.`$r8$lambda$AVPBvSdgjiTo9l4FtB9XWE5cWqk`(function)
            25 -> return LiveTabKt.`$r8$lambda$x64J7q4oWvcVMwbyaMF_VPioppo`(function)
            26 -> return LiveTabKt.`$r8$lambda$BpHEFLlOfoq6YVfHfeRmM7Fracw`(function)
            27 -> return LiveTabKt.`$r8$lambda$YTFRxJNLNXgjYlT0Gmn2vOFcC68`(function)
            28 -> return LiveTabKt.`$r8$lambda$hg0Zbt2t9uhSvEk5IF_caBQw4CI`(function)
            else -> return LoadingOverlayKt.`$r8$lambda$CF8lWomvp4ZwM2OY0os5dHg0ppw`(function)
        }
        return result
    }
}
