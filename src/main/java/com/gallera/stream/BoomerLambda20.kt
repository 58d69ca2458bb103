/*
 * Passes one shared Float state and the lambda's receiver to one of 30 functions, chosen by
 * classId. Most branches treat the argument as a GraphicsLayerScope, but branches 15, 18 and 20
 * treat it as a DrawScope. An instance's classId therefore decides which kind of block it can
 * serve: a graphics-layer block for most ids, a draw block for those three. The state is stored
 * typed, so only the receiver is cast on each call, and the target's result comes back as the
 * lambda's result.
 */
package com.gallera.stream

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Shared graphics-layer / draw lambda over a state; [classId] selects which body runs. */
class BoomerLambda20 : Function1<Any?, Any?> {
  /**
   * 0 to 28 pick named branches; any other value, such as 29, runs the else branch.
   */
  val classId: Byte
  /**
   * This holds the State object itself rather than a Float read from it, so every call hands the
   * target the same holder.
   */
  val f0: State<Float>

  public override fun invoke(p1: Any?): Any? {
    // Handing a branch the wrong receiver kind, for instance a DrawScope to branch 0, makes the
    // cast throw ClassCastException.
    return when (classId.toInt()) {
      (0).toByte() -> BoomerKt.`$r8$lambda$N11Z5BrY5hkI_rNZMbUHhuepr2w`(f0, p1 as GraphicsLayerScope)
      (1).toByte() -> BrowseScreenKt.`$r8$lambda$8t0SRRtyY9siBtNn_ywH7mu_IEU`(f0,
          p1 as GraphicsLayerScope)
      (2).toByte() -> CastUiKt.`$r8$lambda$iIioyLkI080ffFGs_ykXnaWlGIE`(f0, p1 as GraphicsLayerScope)
      (3).toByte() -> CategoriesScreenKt.`$r8$lambda$OJ03sowcr4lLAY5VgJ70vGeB3NY`(f0,
          p1 as GraphicsLayerScope)
      (4).toByte() -> ComponentsKt.`$r8$lambda$tl_IAhMxwazXxSi9y6jpb_ju_tU`(f0,
          p1 as GraphicsLayerScope)
      (5).toByte() -> ComponentsKt.`$r8$lambda$1xkLqW5ejphJ6rRuybV9uMXXirs`(f0,
          p1 as GraphicsLayerScope)
      (6).toByte() -> DesignPreviewKt.`$r8$lambda$SYR_RU59hzGlzZq6Qj9iHIpUeKg`(f0,
          p1 as GraphicsLayerScope)
      (7).toByte() -> DetailScreenKt.`$r8$lambda$ue2lwM2xZZgvKeG7ID2RZ0Fpo8w`(f0,
          p1 as GraphicsLayerScope)
      (8).toByte() -> DropdownKt.`$r8$lambda$ZlwyI3FXvRxngGQl0fy48nXK97s`(f0,
          p1 as GraphicsLayerScope)
      (9).toByte() -> DropdownKt.`$r8$lambda$FxxsfxMYFePPKGTqUYK3sC1bpIU`(f0,
          p1 as GraphicsLayerScope)
      (10).toByte() -> HeaderKt.`$r8$lambda$focetH7efcKbpuGVvy6zj1YwIdI`(f0,
          p1 as GraphicsLayerScope)
      (11).toByte() -> HomePartsKt.`$r8$lambda$ejNmvWaTBpr8yrVb6egbED_OsB8`(f0,
          p1 as GraphicsLayerScope)
      (12).toByte() -> HomePartsKt.`$r8$lambda$26hl2b559ta_KXuhGu0lz5140p4`(f0,
          p1 as GraphicsLayerScope)
      (13).toByte() -> HomePartsKt.`$r8$lambda$mfJ9ILZ7PJupU2buSrJ_b0ho8Tw`(f0,
          p1 as GraphicsLayerScope)
      (14).toByte() -> HomePartsKt.`$r8$lambda$rtUGAy3B3kbevcJTCidR6lduhVo`(f0,
          p1 as GraphicsLayerScope)
      (15).toByte() -> HomePartsKt.`$r8$lambda$F4zezutVi7tpYJF_riB4oXFPb7U`(f0, p1 as DrawScope)
      (16).toByte() -> HomePartsKt.`$r8$lambda$UQYaV6__tiNnTIltUKDgx315I7U`(f0,
          p1 as GraphicsLayerScope)
      (17).toByte() -> HomePartsKt.`$r8$lambda$Iw826ftvQyy45oS3bbx7hQuwuGE`(f0,
          p1 as GraphicsLayerScope)
      (18).toByte() -> HomePartsKt.`$r8$lambda$FfD2qCQuPZGfybiL1Is55prPDHk`(f0, p1 as DrawScope)
      (19).toByte() -> HomePartsKt.`$r8$lambda$30QVvBMYgGoNL_LMScifjV_nsM4`(f0,
          p1 as GraphicsLayerScope)
      (20).toByte() -> HomePartsKt.`$r8$lambda$2upLxTnXw1Xp0k2FS5q6ziszMoo`(f0, p1 as DrawScope)
      (21).toByte() -> HomePartsKt.`$r8$lambda$l2C2uNK0XWBxDB4R47rczkbw3p0`(f0,
          p1 as GraphicsLayerScope)
      (22).toByte() -> HomePartsKt.`$r8$lambda$_BvyPDeAD8t2gpSR7Yjt3o_v7Bc`(f0,
          p1 as GraphicsLayerScope)
      (23).toByte() -> HomeScreenKt.`$r8$lambda$8j3M39vdzEMRyLZxUQj7_6U7bd8`(f0,
          p1 as GraphicsLayerScope)
      (24).toByte() -> LiveTabKt.`$r8$lambda$lz8E7DS5A40KAjzE6yXC0CWm030`(f0,
          p1 as GraphicsLayerScope)
      (25).toByte() -> PlayerControlsKt.`$r8$lambda$bHc3ozKfeQLstn96yywzMNAQNb8`(f0,
          p1 as GraphicsLayerScope)
      (26).toByte() -> PlayerControlsKt.`$r8$lambda$YP_S5rbcS78wgGyiVQSf3GQx9n4`(f0,
          p1 as GraphicsLayerScope)
      (27).toByte() -> SearchScreenKt.`$r8$lambda$eYPacYUb1yhfkVbMz_STGUPtF7g`(f0,
          p1 as GraphicsLayerScope)
      (28).toByte() -> SearchScreenKt.`$r8$lambda$ls_Ejzr7SDDOYcqJX9vEURW552Q`(f0,
          p1 as GraphicsLayerScope)
      else -> SearchScreenKt.`$r8$lambda$UuitOINvZTt7rL5w0D1dku_DDd8`(f0, p1 as GraphicsLayerScope)
    }
  }

  /**
   * Here classId comes after the state, and both fields are set once and never change.
   */
  public constructor(f0: State<Float>, classId: Byte) {
    this.classId = classId
    this.f0 = f0
  }
}
