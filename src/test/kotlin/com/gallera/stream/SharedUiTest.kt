package com.gallera.stream

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SharedUiTest {
    @After fun resetScale() { Design.INSTANCE.k = 0.68f }

    @Test fun dpxAppliesTheDesignScale() {
        assertEquals(170f, dpx(250).value, 0.01f)
        assertEquals(dpx(250), 250.dpx)
        Design.INSTANCE.k = 1f
        assertEquals(250.dp, 250.dpx())
    }

    @Test fun spxKeepsSmallTextReadable() {
        // 12 px scales to 8.16 but is lifted to 12 * 0.85; 20 px scales above the floor.
        assertEquals(10.2f, spx(12).value, 0.01f)
        assertEquals(13.6.sp.value, 20.spx.value, 0.01f)
    }

    @Test fun trFallsBackWhenALanguageHasNoText() {
        I18nCore.load(DictK)
        val c = I18nCore.CODES
        assertEquals("MAC-Adresse", I18nCore.translate("MAC address", c.indexOf("de")))
        // Croatian has an empty cell: the Bosnian text stands in; Arabic has no column: English.
        assertEquals("MAC adresa", I18nCore.translate("MAC address", c.indexOf("hr")))
        assertEquals("MAC address", I18nCore.translate("MAC address", c.indexOf("ar")))
        // Keys with {0}/{1} slots translate around the values.
        assertEquals("Neue Version 2.1 (installiert: 2.0)",
            I18nCore.translate("New version 2.1 (installed: 2.0)", c.indexOf("de")))
    }

    @Test fun confirmPillRunsOnlyOnASecondOkWithinFourSeconds() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var confirmed = 0
        activity.setContent { ConfirmPill("Clear history") { confirmed++ } }
        val looper = shadowOf(Looper.getMainLooper())
        fun root() = (activity.window.decorView as android.view.ViewGroup).let { v ->
            generateSequence(listOf<android.view.View>(v)) { l -> l.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
                .flatten().filterIsInstance<ViewRootForTest>().first().semanticsOwner.unmergedRootSemanticsNode
        }
        fun clickable(n: SemanticsNode): SemanticsNode? =
            if (SemanticsActions.OnClick in n.config) n else n.children.firstNotNullOfOrNull(::clickable)
        fun ok() { clickable(root())!!.config[SemanticsActions.OnClick].action!!.invoke(); looper.idle() }
        fun shown() = AppStart.texts(activity.window.decorView).first()
        looper.idle()
        ok()
        assertEquals("Press OK again to confirm", shown())
        // Waiting past four seconds drops the question: the next OK only asks again (the
        // coroutine delay runs on the wall clock, not on the paused looper).
        Thread.sleep(4500)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals("Clear history", shown())
        ok()
        assertEquals(0, confirmed)
        ok()
        assertEquals(1, confirmed)
        assertEquals("Clear history", shown())
    }
}
