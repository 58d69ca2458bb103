/*
 * Packs many no-argument callbacks from several screens and APIs into one Function0 type: each
 * instance stores only a numeric id, and invoke calls the one static function that id selects and
 * returns its result unchanged. Instances hold nothing else, so one class serves every callback
 * listed in the switch.
 */
package com.gallera.stream

/**
 * The id is fixed at construction and never changes, so an instance always calls the same target.
 */
class `SportUiKt$$ExternalSyntheticLambda0`(@JvmField val `$r8$classId`: Byte) : Function0<Any?> {

    // Dispatches to the lambda body selected by the class id.
    override fun invoke(): Any? {
        // Ids 0 to 17 each pick one target. Every other value reaches the else branch, including
        // 18 and a negative byte such as -1 after toInt, so all unknown ids call the same
        // XtreamApi function.
        return when (`$r8$classId`.toInt()) {
            0 -> SportUiKt.`$r8$lambda$DSJ4E0cChI0HgKmkp214awvU0eM`()
            1 -> SportRefreshKt.`$r8$lambda$CcJPOH3xwft7lWr36QbhruUdkaI`()
            2 -> SportTabKt.`$r8$lambda$4Qvhm0vUBMZySFkltL5ofFT0HXk`()
            3 -> SportTabKt.`$r8$lambda$eFeLwbbPLWMbcDiIBRyFHHxjIdA`()
            4 -> SportUiKt.`$r8$lambda$N4hvdcuXjPZ_XlC257BwCbydLlg`()
            5 -> StalkerApi.`$r8$lambda$XcJhuVsXcM_1qhZZrW7zvWI64SQ`()
            6 -> StalkerApi.`$r8$lambda$V1Fg737n7yqJjb8gVzfNJBlQWFc`()
            7 -> SubSearchLogic.`$r8$lambda$cxZ7ytdU9NH1JPNR_z5V5NmydUY`()
            8 -> SubSearchLogic.`$r8$lambda$qGR2uez0MdE_gRRkQxx_CrWgMWI`()
            9 -> TlsConsentDialogKt.`$r8$lambda$yEo00pY1NvV4J2lr0qhqurXP_B0`()
            10 -> TlsConsentDialogKt.`$r8$lambda$aLDIfQlE8eUCKz0qGqgEEcFc3T0`()
            11 -> TlsConsentDialogKt.`$r8$lambda$XJbSlYIJb2JXa4_ubHZ8BVz3Hz0`()
            12 -> TrailerDialogKt.`$r8$lambda$HxLqxir_hvuB0CBx_xV0GqQnqLM`()
            13 -> UpdateCardKt.`$r8$lambda$QObVn1nCNtIhKz3QFcQuk7WYlQ4`()
            14 -> UpdateCardKt.`$r8$lambda$ofpv1RlmBB8jJ05yY_INaT7C8XQ`()
            15 -> ViewLiveKt.`$r8$lambda$_SKoFdvJU96X0ozacD6la0IhjZQ`()
            16 -> ViewSettingsKt.`$r8$lambda$vgUM0QaEc_etR4kLSehGJy1KHYo`()
            17 -> XtreamApi.`$r8$lambda$9dCIMo0Jah7JEZP_Kbmw1BZPPXY`()
            else -> XtreamApi.`$r8$lambda$_gh_GsoAhQ_BD8tFC9lUCYTBucc`()
        }
    }
}
