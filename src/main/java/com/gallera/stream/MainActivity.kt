package com.gallera.stream

import android.content.ComponentCallbacks2
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import coil.Coil
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

class MainActivity : ComponentActivity() {
    // Enter/Centre is handled here, before any focused view can consume it, while the
    // current sport alert has a game and a jump target. Only a fresh key-down jumps;
    // the matching key-up and any repeats are consumed too.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val k = event.keyCode
        if ((k == KeyEvent.KEYCODE_DPAD_CENTER || k == KeyEvent.KEYCODE_ENTER) &&
            SportAlerts.current?.game != null && SportAlerts.jumpTarget(SportAlerts.current) != null) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) SportAlerts.jump()
            return true   // eat both down + up while a jump target exists
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Profiles.init(this)
        SublistStore.clearActiveOnce(this)
        Profiles.prewarm(this)
        TlsFallback.init(this)
        // While the profile picker is needed there is no active profile yet, so
        // profile-bound settings and the list preread are skipped.
        val needsPicker = Profiles.needsPicker(this)
        if (!needsPicker) AppSettings.init(this)
        General.init(this)
        AppDns.init(this)
        // Background warm-ups; failures are ignored.
        if (!needsPicker) Thread({ runCatching { PlaylistStore.preread(applicationContext) } }, "list-preread").start()
        Thread({ runCatching { Lang.prewarm() } }, "lang-prewarm").start()
        Boomer.init(this)
        HomeLayout.init(this)
        BoomerLayout.init(this)
        SidebarPrefs.init(this)
        Config.init(this)
        Config.initSubs(this)
        DevFlags.init(this)
        TraktLogic.REDIRECT_URI = "".trim()
        runCatching { SiteConfig.initInstall(this) }
        AppIntegrity.warm(this)
        runCatching { SportProcessing.init(this) }
        // Remote site config is fetched on a background thread.
        Thread({ runCatching { runBlocking(EmptyCoroutineContext) { SiteConfig.fetch() } } }, "site-config").start()
        LiveSettings.init(this)
        Recorder.attach(this)
        MobilePrefs.apply(this)
        // Cold start only; a recreated activity keeps the startup state.
        if (savedInstanceState == null) General.setStartupHandled(false)
        // The thread captures the application context, not the activity.
        val appCtx = applicationContext
        Thread({ runCatching { Updater.apply(appCtx) } }, "updater-apply").start()
        CrashGuard.install(this)
        runCatching { EventReminders.init(this) }
        DevicePerf.init(this)
        // PlayerTier is initialised after DevicePerf.
        PlayerTier.init(this)
        // This follows DevicePerf.init and installs DevicePerf's loader as the app-wide Coil
        // default.
        Coil.setImageLoader(DevicePerf.imageLoader(this))
        ScreenAwake.attach(this)
        // Channel / event requested by the launching intent (e.g. a reminder).
        intent?.getStringExtra("gallera_remind_ch")?.let { AppNav.openChannel = it }
        intent?.getStringExtra("event_id")?.let { AppNav.playEventId = it }
        // Opaque black window background so no other colour shows before Compose draws.
        window.setBackgroundDrawable(ColorDrawable(-16777216))
        // Installs that fail the integrity check get an error screen instead of the app.
        if (!AppIntegrity.ok()) {
            // Returning here skips App, but all the init calls above have already run.
            setContent { LaunchError() }
            return
        }
        setContent {
            App(needsPicker = needsPicker)
        }
    }

    /**
     * The activity is detached from ScreenAwake before the base class tears it down.
     */
    override fun onDestroy() { ScreenAwake.detach(this); super.onDestroy() }

    override fun onLowMemory() {
        super.onLowMemory()
        // Unlike onTrimMemory, this trims at every call, with no level check.
        Mem.trim(this)
    }

    // A new intent for the running activity may carry a channel or event to open.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is not called, so the activity's intent stays the launching one; the extras
        // are read straight from the new intent, and missing ones leave the current AppNav values
        // unchanged.
        intent.getStringExtra("gallera_remind_ch")?.let { AppNav.openChannel = it }
        intent.getStringExtra("event_id")?.let { AppNav.playEventId = it }
    }

    // User pressed Home / moved to another app.
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        AppNav.leftByUser = true
    }

    // Returning after the user left: signal navigation back to Home.
    override fun onRestart() {
        super.onRestart()
        // The flag is cleared before the increment, so one leave gives one step of homeSignal and
        // a later restart without a new leave changes nothing.
        if (AppNav.leftByUser) { AppNav.leftByUser = false; AppNav.homeSignal++ }
    }

    override fun onResume() {
        super.onResume()
        ScreenAwake.apply()
        AppNetwork.onAppResume(this)
        PlaylistStore.onAppResume(this)
        // Update check only while nothing is playing.
        if (!AppNav.playing) {
            // runBlocking holds only this worker thread, so onResume returns without waiting for
            // the update check, and runCatching drops any failure it throws.
            Thread({ runCatching { runBlocking { AppUpdate.resumeCheck(this@MainActivity) } } }, "update-check").start()
        }
    }

    override fun onStart() {
        super.onStart()
        Reminders.setForeground(true)
        LiveSync.onForeground()
    }
    override fun onStop() {
        // Foreground state is dropped before super.onStop, mirroring onStart, which sets it after
        // super.onStart.
        Reminders.setForeground(false)
        LiveSync.onBackground()
        super.onStop()
    }

    // Trim only at the RUNNING_LOW level (10) or deeper.
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) Mem.trim(this)
    }
}
