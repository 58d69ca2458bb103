package com.gallera.stream

import androidx.activity.compose.ManagedActivityResultLauncher

// Shared holder for two launcher callbacks; classId picks which one runs.
public class AddPlaylistScreenLambda23 public constructor(public val launcher: ManagedActivityResultLauncher<*, *>, public val classId: Byte) : Function0<Any?> {
  public override fun invoke(): Any? {
    // Any classId other than 0 runs the backup picker, not only 1.
    val result : Any? = when (classId.toInt()) {0->launchFilePicker(launcher)
      else -> launchBackupPicker(launcher)
}
    return result
  }
}
