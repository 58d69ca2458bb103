package com.gallera.stream

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.compose.setContent
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.Stubs

/** J9: a download runs in VodDownloadService and the Downloads list shows it done. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P4DownloadTest {
    @Test
    fun downloadRunsInTheServiceAndTheListShowsItDone() {
        val stubs = Stubs.start(Path.of("stubs/data"))
        val app = RuntimeEnvironment.getApplication()
        // The manager waits for a validated network (Requirements.NETWORK); Robolectric's default one is not validated.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // The detail's download button enqueues; the request goes to the service, which runs it.
        val item = Item("m1001", Kind.MOVIE, "Demo Film", url = stubs.panelUrl() + "/movie/demo/demo123/1001.mp4")
        assertTrue(DownloadStore.enqueue(app, item, item.url))
        val sent = shadowOf(app).nextStartedService
        assertEquals(VodDownloadService::class.java.name, sent.component!!.className)
        Robolectric.buildService(VodDownloadService::class.java, sent).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 20_000
        while (DownloadStore.progress[DownloadLogic.keyFor(item)] != DownloadStore.DONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20)
        }
        val activity = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        activity.setContent { androidx.compose.foundation.layout.Column { DownloadList(activity) { } } }
        shadowOf(Looper.getMainLooper()).idle()
        val texts = AppStart.texts(activity.window.decorView)
        assertTrue(texts.toString(), "Demo Film" in texts && texts.any { it.startsWith("Done") } && "Play" in texts)
        // The finished copy is what the item now plays from.
        assertEquals(item.url, DownloadStore.localUrlFor(app, item))
    }
}
