package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Holds whether the remote UI is shown. */
object RemoteUi { var show by mutableStateOf(false) }
