package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun App(needsSetup: Boolean) {
    val context = LocalContext.current
    // When set-up is needed, the profile picker shows until a profile is chosen.
    var appReady by remember { mutableStateOf(!needsSetup) }
    if (!appReady) {
        // appReady flips last, so AppContent and appStartup start only after the profile is
        // selected and every init call has returned.
        ProfilePicker(
            onSelect = { idx ->
                Profiles.select(context, idx)
                AppSettings.init(context)
                Parental.init(context)
                LangFilter.init(context)
                Boomer.init(context)
                HomeLayout.init(context)
                BoomerLayout.init(context)
                appReady = true
            },
        )
    } else {
        // Startup work runs once the app is ready.
        LaunchedEffect(Unit) { appStartup(context) }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            AppContent()
            // Box draws later children on top, so sport alerts overlay the main content.
            SportAlertHost()
        }
    }
    // The update prompt floats over everything.
    UpdatePromptHost()
    // This sits outside the appReady check, so the dialog and keep-awake flag also apply during
    // profile picking.
    TlsConsentDialog()
    KeepScreenOn("browse", General.keepAwakeBrowse)
    // A small "update available" indicator once the app is ready.
    if (appReady) UpdateCardHost()
}
