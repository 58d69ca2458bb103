/*
 * Turns a stored Context and a byte tag into a one-argument callback. When it is called, the
 * single untyped argument is cast to the type that the selected target expects. Depending on the
 * tag, that type is Int, String, Boolean, Uri, Map or ActivityResult. The cast result is then
 * passed to the target together with the Context. Because the cast happens per branch, the caller
 * must supply the argument type that matches the tag it built the object with.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri

import androidx.activity.result.ActivityResult

public class `BoomerKt$$ExternalSyntheticLambda39`(
  @JvmField public val `f$0`: Context,
  @JvmField public val `$r8$classId`: Byte
) : Function1<Any?, Any?> {
  /**
   * A null argument or one of the wrong type makes the cast fail with an exception before the
   * target runs. For example, tag 1 given an Int throws instead of calling the AddPlaylistScreenKt
   * function.
   */
  public override fun invoke(p1: Any?): Any? = when (`$r8$classId`) {
    // Int-taking targets receive the argument first and the Context second, while the others
    // receive the Context first. The order in each branch follows the target's own parameter list.
    0 -> BoomerKt.`$r8$lambda$0oD3t_l7ISamTd_9leB_66OXx74`(p1 as Int, `f$0`)
    1 -> AddPlaylistScreenKt.`$r8$lambda$uuGkVVWUIzycKaoWM3CMIp6SIis`(`f$0`, p1 as String)
    2 -> AddPlaylistScreenKt.`$r8$lambda$zHmeqJ1gqwyRxa5HGearlIeXlaE`(`f$0`, p1 as String)
    3 -> BoomerKt.`$r8$lambda$o33FBj432JgpQXLDKuoizeC38_s`(p1 as Int, `f$0`)
    4 -> BoomerKt.`$r8$lambda$QUf62L5zzOT00bwe8D4wQqRKSjw`(p1 as Int, `f$0`)
    5 -> BoomerKt.`$r8$lambda$lGH17BzN5YmbfpRao_u8RnYmWSY`(p1 as Int, `f$0`)
    6 -> BoomerKt.`$r8$lambda$O3TYVJO9wM5hMvxTvDFUFNPvzgc`(`f$0`, p1 as Boolean)
    7 -> BoomerKt.`$r8$lambda$pGHT2gmi6D_BGIT5_ubvwewX_qg`(`f$0`, p1 as Boolean)
    8 -> BoomerKt.`$r8$lambda$BvgTchz7K9Jb4MOgXvbhCQhFIuw`(`f$0`, p1 as Boolean)
    9 -> BrowseScreenKt.`$r8$lambda$KoUVCen_hOtmYYYBZif5VepIwpc`(p1 as Int, `f$0`)
    10 -> CategoriesScreenKt.`$r8$lambda$J3AZ51SqzOWW_lzeFJNxHfBKMz4`(p1 as Int, `f$0`)
    11 -> ListImportUiKt.`$r8$lambda$wPbih5wv_OOggBOC1_6SJAdHxE4`(`f$0`, p1 as Uri)
    12 -> LiveSettingsUiKt.`$r8$lambda$O0IxnJqWygTTDdfCvI6ftMsBDS0`(`f$0`, p1 as Boolean)
    13 -> LiveSettingsUiKt.`$r8$lambda$RunedzJFToL8PAcA8iTLxCLS77k`(`f$0`, p1 as Boolean)
    14 -> LiveSettingsUiKt.`$r8$lambda$LduCf6IRIOwOyKprIuSiow0Z68U`(p1 as Int, `f$0`)
    15 -> PlayerScreenKt.`$r8$lambda$pt1hNA_bpTKQxHCMMnvicrWbXbY`(p1 as Int, `f$0`)
    16 -> PlayerScreenKt.`$r8$lambda$uFCw8OOUSjVgmO_f7dPqD0Vg4Xg`(p1 as Int, `f$0`)
    // Only the outer Map type is checked by this cast. The key and value types are not checked
    // here, so a mismatch in them can only surface inside the PlaylistStore function.
    17 -> PlaylistStore.`$r8$lambda$EQ7fGqboHrLpHWnrR93d5Vpo2bA`(`f$0`, p1 as Map<*, *>)
    // The ActivityResult branch is the only one that takes a result object rather than a simple
    // value.
    18 -> SearchScreenKt.`$r8$lambda$NmglOI_WdPqjgzUxvkP8n2sui_g`(`f$0`, p1 as ActivityResult)
    19 -> SettingsExtraKt.`$r8$lambda$wn6mqar9CAeuCcdk5rj3Jjp8_As`(`f$0`, p1 as Boolean)
    20 -> SettingsExtraKt.`$r8$lambda$xM779U3GCGiQ4uXGIY1ZZL9kS54`(`f$0`, p1 as Boolean)
    21 -> SettingsExtraKt.`$r8$lambda$Tcf_ptA9ufkOhA_eohEOoTHxfFI`(`f$0`, p1 as Boolean)
    22 -> SettingsExtraKt.`$r8$lambda$NhzMEthPnhVwfmnHtuzVIcTsmI0`(`f$0`, p1 as Boolean)
    23 -> SettingsExtraKt.`$r8$lambda$eUJv2GKLgdcw25bndqXOBZ6JWB8`(p1 as Int, `f$0`)
    24 -> SettingsExtraKt.`$r8$lambda$hQshZRVUX9wfXCNE6wK0AtJof6c`(p1 as Int, `f$0`)
    25 -> SettingsExtraKt.`$r8$lambda$cbvQS5gQk6W8NtBZBa9jbDK73Ks`(p1 as Int, `f$0`)
    26 -> SettingsExtraKt.`$r8$lambda$Z58g8cKDUQBqp0maPDGle_FboYg`(p1 as Int, `f$0`)
    27 -> SettingsExtraKt.`$r8$lambda$p_yFGEG2ixK_HdMzekrySopJSuQ`(`f$0`, p1 as Boolean)
    // Any tag above 28 or below 0 reaches the else branch and must be given an Int.
    28 -> SettingsExtraKt.`$r8$lambda$gxOUC_jalhazRO9ZmjIjxyRWAr0`(p1 as Int, `f$0`)
    else -> SettingsExtraKt.`$r8$lambda$6AzH9WnP5DRD3mHFwe1AnHw8rAM`(p1 as Int, `f$0`)
  }
}
