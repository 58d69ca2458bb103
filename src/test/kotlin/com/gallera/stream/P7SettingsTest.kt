package com.gallera.stream

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** P7 settings hub (tab 5): its pages are reached by OK on the page list, as a user does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class P7SettingsTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts() = nodes(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** OK on the clickable element that holds [text]. */
    private fun click(text: String) {
        val all = nodes(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        var n: SemanticsNode? = all.first { s -> s.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** J98 and J97: the General switches write their settings; the licences page names the GPL source. */
    @Test fun generalSwitchesAndLicencesPage() {
        activity.setContent { SettingsHub(activity) }
        idle()
        assertFalse(General.keepAwakeBrowse)
        click("Keep the screen on")
        assertTrue(General.keepAwakeBrowse)
        assertTrue(activity.getSharedPreferences("gallera_general", 0).getBoolean("keep_awake_browse", false))
        click("Licenses and source")
        assertTrue(texts().any { it.startsWith("Complete corresponding source will be published under GPL-3.0") })
    }

    /** J82: a PIN set on the Parental page guards the page: locked again it asks, a wrong PIN is refused. */
    @Test fun parentalPinGuardsThePage() {
        Parental.init(activity)
        activity.setContent { SettingsHub(activity) }
        idle()
        click("Parental control")
        click("Set PIN")
        "2580".forEach { click(it.toString()) }
        assertTrue(Parental.pinSet)
        assertTrue(texts().contains("Remove PIN"))
        Parental.setUnlocked(false)
        idle()
        assertTrue(texts().contains("Enter PIN"))
        "1111".forEach { click(it.toString()) }
        assertFalse(Parental.unlocked)
        "2580".forEach { click(it.toString()) }
        assertTrue(Parental.unlocked)
        assertTrue(texts().contains("Hide adult content"))
    }

    /** J93: the Storage page shows each cache area's size; a confirmed Clear empties it and counts again. */
    @Test fun storageAreaIsMeasuredAndCleared() {
        val dir = java.io.File(activity.filesDir, "meta3").apply { mkdirs() }
        java.io.File(dir, "t1.json").writeBytes(ByteArray(1000))
        activity.setContent { SettingsHub(activity) }
        idle()
        click("Storage")
        fun settle(want: String) = repeat(50) { if (texts().none { it.endsWith(want) }) { Thread.sleep(20); idle() } }
        settle("ratings  ·  1000 B")
        assertTrue(texts().contains("Covers, descriptions, ratings  ·  1000 B"))
        click("Clear")
        click("Press OK again to confirm")
        settle("ratings  ·  0 B")
        assertFalse(java.io.File(dir, "t1.json").exists())
        assertTrue(texts().contains("Covers, descriptions, ratings  ·  0 B"))
    }

    /** J91: the Region page's time zone and 12-hour format reach the guide's times. */
    @Test fun regionPageZoneAndClockFormat() {
        AppSettings.init(activity); General.init(activity)
        activity.setContent { SettingsHub(activity) }
        idle()
        fun pick(vararg texts: String) = texts.forEach { ScreenUi.click(activity, it); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) }
        pick("Region", "Time zone", "London · Dublin", "Time format", "12 hours")
        // 2023-11-14 22:13:20 UTC, GMT in London.
        val want = java.text.SimpleDateFormat("h:mm a", Lang.locale()).apply { timeZone = java.util.TimeZone.getTimeZone("Europe/London") }.format(java.util.Date(1_700_000_000_000L))
        assertTrue(want.startsWith("10:13"))
        assertEquals(want, hhmm(1_700_000_000))
    }

    /** J81: Settings > Profiles adds a profile, renames it and removes it again. */
    @Test fun profilesPageAddsRenamesRemoves() {
        Profiles.init(activity)
        activity.setContent { SettingsHub(activity) }
        idle()
        click("Profiles")
        click("Add profile")
        assertEquals(listOf(0, 1), Profiles.list.map { it.id })
        ScreenUi.click(activity, "Rename"); idle()
        P1Ui.type(activity, 0, "Kids"); idle()
        click("Save name")
        assertTrue(texts().contains("Kids"))
        assertEquals("Kids", activity.getSharedPreferences(Profiles.META, 0).getString("name_1", null))
        click("Remove")
        click("Press OK again to confirm")
        assertEquals(listOf(0), Profiles.list.map { it.id })
    }
}
