package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

private suspend fun bellButtonUpdate(
  context: Context,
  info: UpdateInfo,
  upStatus: MutableState<String>,
) {
  // Every status replaces the shown state, so the UI holds the latest step, busy or not.
  AppUpdate.downloadAndInstall(context, info) { status: String ->
    upStatus.value = status
    // Busy states stay silent; anything else is shown to the user.
    if (!StatusLogic.INSTANCE.isBusy(status)) Toast.makeText(context, Lang.tr(status), 1).show()
  }
}
