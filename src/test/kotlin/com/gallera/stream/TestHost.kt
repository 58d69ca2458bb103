package com.gallera.stream

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import coil.Coil
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

/**
 * Test-side host that begins behind the integrity check: it makes MainActivity's other init
 * calls in the same order and composes [App], so job tests reach every screen through the app's
 * own shell. Its lifecycle calls are MainActivity's too. The integrity check itself (AppIntegrity.warm/ok) is not called here and stays as
 * written in MainActivity.
 */
class TestHost : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // MainActivity's manifest theme and window background (this host is not in the manifest).
        setTheme(android.R.style.Theme_Material_NoActionBar)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(-16777216))
        Profiles.init(this)
        SublistStore.clearActiveOnce(this)
        Profiles.prewarm(this)
        TlsFallback.init(this)
        val needsPicker = Profiles.needsPicker(this)
        if (!needsPicker) AppSettings.init(this)
        General.init(this)
        AppDns.init(this)
        if (!needsPicker) Thread({ runCatching { PlaylistStore.preread(applicationContext) } }, "list-preread").start()
        Thread({ runCatching { Lang.prewarm() } }, "lang-prewarm").start()
        Boomer.init(this)
        HomeLayout.init(this)
        BoomerLayout.INSTANCE.init(this)
        SidebarPrefs.init(this)
        Config.init(this)
        Config.initSubs(this)
        DevFlags.init(this)
        TraktLogic.REDIRECT_URI = "".trim()
        runCatching { SiteConfig.initInstall(this) }
        runCatching { SportProcessing.init(this) }
        Thread({ runCatching { runBlocking(EmptyCoroutineContext) { SiteConfig.fetch() } } }, "site-config").start()
        LiveSettings.init(this)
        Recorder.attach(this)
        MobilePrefs.apply(this)
        if (savedInstanceState == null) General.startupHandled = false
        val appCtx = applicationContext
        Thread({ runCatching { Updater.apply(appCtx) } }, "updater-apply").start()
        CrashGuard.install(this)
        runCatching { EventReminders.init(this) }
        DevicePerf.init(this)
        PlayerTier.init(this)
        Coil.setImageLoader(DevicePerf.imageLoader(this))
        ScreenAwake.attach(this)
        intent?.getStringExtra("gallera_remind_ch")?.let { AppNav.openChannel = it }
        intent?.getStringExtra("event_id")?.let { AppNav.playEventId = it }
        setContent { App(needsPicker = needsPicker) }
    }

    // MainActivity's OK on a sport alert that has a channel to jump to.
    override fun dispatchKeyEvent(event: android.view.KeyEvent): Boolean {
        val k = event.keyCode
        if ((k == android.view.KeyEvent.KEYCODE_DPAD_CENTER || k == android.view.KeyEvent.KEYCODE_ENTER) &&
            SportAlerts.current?.game != null && SportAlerts.jumpTarget(SportAlerts.current) != null) {
            if (event.action == android.view.KeyEvent.ACTION_DOWN && event.repeatCount == 0) SportAlerts.jump()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // As MainActivity (singleTask): a reminder's or event's intent reaches the running host.
    public override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra("gallera_remind_ch")?.let { AppNav.openChannel = it }
        intent.getStringExtra("event_id")?.let { AppNav.playEventId = it }
    }

    override fun onDestroy() { ScreenAwake.detach(this); super.onDestroy() }

    // MainActivity's lifecycle calls, as written there.
    override fun onLowMemory() { super.onLowMemory(); Mem.trim(this) }
    override fun onUserLeaveHint() { super.onUserLeaveHint(); AppNav.leftByUser = true }
    override fun onRestart() { super.onRestart(); if (AppNav.leftByUser) { AppNav.leftByUser = false; AppNav.homeSignal++ } }
    override fun onResume() {
        super.onResume()
        ScreenAwake.apply()
        AppNetwork.onAppResume(this)
        PlaylistStore.onAppResume(this)
        if (!AppNav.playing) Thread({ runCatching { runBlocking { AppUpdate.resumeCheck(this@TestHost) } } }, "update-check").start()
    }
    override fun onStart() { super.onStart(); Reminders.foreground = true; LiveSync.onForeground() }
    override fun onStop() { Reminders.foreground = false; LiveSync.onBackground(); super.onStop() }
    override fun onTrimMemory(level: Int) { super.onTrimMemory(level); if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) Mem.trim(this) }
}
