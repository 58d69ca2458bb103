package com.gallera.stream

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * Test-side host that begins behind the integrity check: it makes MainActivity's other init
 * calls in the same order and composes [App], so job tests reach every screen through the app's
 * own shell. The integrity check itself (AppIntegrity.warm/ok) is not called here and stays as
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
        Boomer.init(this)
        HomeLayout.init(this)
        BoomerLayout.INSTANCE.init(this)
        SidebarPrefs.init(this)
        Config.init(this)
        Config.initSubs(this)
        DevFlags.init(this)
        runCatching { SiteConfig.initInstall(this) }
        runCatching { SportProcessing.init(this) }
        LiveSettings.init(this)
        MobilePrefs.apply(this)
        if (savedInstanceState == null) General.startupHandled = false
        CrashGuard.install(this)
        runCatching { EventReminders.init(this) }
        DevicePerf.init(this)
        PlayerTier.init(this)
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
}
