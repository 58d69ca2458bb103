/*
 * Works the same way as the MutableIntState dispatcher, but the stored value is an android
 * Context. A byte tag fixed at construction picks which one of thirty no-argument functions
 * receives that Context when invoke runs, and invoke returns that function's result. The targets
 * are spread over top-level file classes and several plain classes, so one instance type can stand
 * in for unrelated callbacks across the app.
 */
package com.gallera.stream

import android.content.Context

public class `BoomerKt$$ExternalSyntheticLambda38`(
  @JvmField public val `f$0`: Context,
  @JvmField public val `$r8$classId`: Byte
) : Function0<Any?> {
  /**
   * If the tag matches none of 0 through 28, the else branch runs, so every unlisted byte ends up
   * in the SettingsExtraKt function.
   */
  public override fun invoke(): Any? = when (`$r8$classId`) {
    0 -> BoomerKt.`$r8$lambda$SajEiDN9aPf41N7ZEWAAFTjMi6k`(`f$0`)
    // Tags 1 and 2 call functions that belong to the nested classes `DriveSync$list$2` and
    // `DriveSync$listLive$2`, not to a top-level file class.
    1 -> `DriveSync$list$2`.`$r8$lambda$AYcVHFnc5GDuyWVIznyVB9VWgig`(`f$0`)
    2 -> `DriveSync$listLive$2`.`$r8$lambda$N4dCWLWDTkODOXOUpsgW_Bs4_5I`(`f$0`)
    3 -> AddPlaylistScreenKt.`$r8$lambda$_iE_G4XarFrNLbWMw8TK7idGbO4`(`f$0`)
    4 -> BoomerKt.`$r8$lambda$qurejF319hVwFRj1gI_jbMVnzQk`(`f$0`)
    5 -> BoomerKt.`$r8$lambda$2gjLm_iHdmN0wToesnKHtHL_Hs8`(`f$0`)
    6 -> BoomerKt.`$r8$lambda$Kdoyjn5GmH5m_kkHfB_Jcv16_2k`(`f$0`)
    // Tags 7 through 10 route to CloudSync, CrashGuard and DevicePerf, which are ordinary classes
    // rather than file classes, and each gets only the Context.
    7 -> CloudSync.`$r8$lambda$LMOS1UpX_NGoykK5IboWPT22THA`(`f$0`)
    8 -> CloudSync.`$r8$lambda$4qYBSXLsA3B1Nq_JSlHcmbsS_Xw`(`f$0`)
    9 -> CrashGuard.`$r8$lambda$ey6OM1dvWfJMBw_GM0SXNzo2N18`(`f$0`)
    10 -> DevicePerf.`$r8$lambda$V8Gl_VTcETvD5MOm14_Gy_LsDLo`(`f$0`)
    11 -> HomeScreenKt.`$r8$lambda$1FzQes4_SHGVv_hTJ7xSEKqb_ks`(`f$0`)
    12 -> HomeScreenKt.`$r8$lambda$ta4_HDl52yVxdT02X7XZVKSLw0c`(`f$0`)
    13 -> ListImportUiKt.`$r8$lambda$M5vekF2nJ7aAfoRR8__eNkmEgco`(`f$0`)
    14 -> LoadingOverlayKt.`$r8$lambda$VP44FigSwOZO6sCU_cuQS08i2H8`(`f$0`)
    15 -> PlayerGuideKt.`$r8$lambda$blIKb6MyHpjAeUuvHYPTJcfCyzI`(`f$0`)
    16 -> PlayerGuideKt.`$r8$lambda$oTcRrSKhGMU1aB1QAcMTHBc5LtI`(`f$0`)
    17 -> PlayerGuideKt.`$r8$lambda$Q9_Tf3FGZXistGJQs6ehTwJ2e2U`(`f$0`)
    18 -> PlayerScreenKt.`$r8$lambda$x_vGQMMZvsMtA5meRby6cWCfzhQ`(`f$0`)
    19 -> PlayerScreenKt.`$r8$lambda$vmxlBebvkXchVqlBJ6u3YpWSPHk`(`f$0`)
    20 -> PlayerScreenKt.`$r8$lambda$pKo4CJ_wu0crd7OO39gKiX8Z26c`(`f$0`)
    21 -> PlayerScreenKt.`$r8$lambda$I5dCklKZBhlBcSd_WOxfZslY2k0`(`f$0`)
    22 -> PlayerScreenKt.`$r8$lambda$v7NdVSs_kGIfkITDD9RkX_YPio8`(`f$0`)
    23 -> PlayerScreenKt.`$r8$lambda$k2W8elrq0VhC0zhEuEOs15SNx4g`(`f$0`)
    24 -> PlayerScreenKt.`$r8$lambda$o96sg0QDzuSEGr3gJZrm2OxIG6g`(`f$0`)
    25 -> PlayerScreenKt.`$r8$lambda$Q__Jirv0fql8_N8dSnuOwFdNeMo`(`f$0`)
    26 -> SearchScreenKt.`$r8$lambda$GKqc5Fe20uefbrZRsE3Yjut5whA`(`f$0`)
    27 -> SearchScreenKt.`$r8$lambda$D_GxbthvvBI8sln__dOR2joSas0`(`f$0`)
    28 -> SearchScreenKt.`$r8$lambda$wBx2s5X3AbBVlEcd6NmXR0i3VMs`(`f$0`)
    else -> SettingsExtraKt.`$r8$lambda$rH68FJLY9pOu8h_Gcm5X7fAqejc`(`f$0`)
  }
}
