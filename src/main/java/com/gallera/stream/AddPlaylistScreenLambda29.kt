package com.gallera.stream

import androidx.compose.runtime.snapshots.SnapshotStateList

// Shared holder for two list callbacks; classId picks which one runs.
public class AddPlaylistScreenLambda29 public constructor(public val list: SnapshotStateList<*>, public val classId: Byte) : Function0<Any?> {
  public override fun invoke(): Any? {
    // Any classId other than 0 runs the edit-dialog action, not only 1.
    val result : Any? = when (classId.toInt()) {0->addScreenListAction(list)
      else -> editDialogListAction(list)
}
    return result
  }
}
