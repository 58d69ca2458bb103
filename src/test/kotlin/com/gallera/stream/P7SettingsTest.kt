/*
 * Drives the Compose settings hub inside a plain activity and walks its unmerged semantics tree to
 * read texts and fire click actions, as a user would with OK. The helpers find the Compose root
 * view, flatten the tree, and click by climbing from a text node to its nearest clickable
 * ancestor. Each click then idles the main looper so recomposition lands before the next step. The
 * test checks both the shown Profiles list and the name stored in shared preferences.
 */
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

/** P7 settings hub (tab 5), the Profiles page; the other pages run from the start in P7WalkTest and P7NetTest. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class P7SettingsTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first search of the view tree for the first Compose root; null when none is attached.
     */
    private fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts() = nodes(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** OK on the clickable element that holds [text]. */
    private fun click(text: String) {
        val all = nodes(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        // first throws if no node shows the text; the match is exact, not a substring.
        var n: SemanticsNode? = all.first { s -> s.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // The text sits on an inner node, so climb parents to the nearest one with a click action.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Settings > Profiles adds a profile, renames it and removes it again. */
    @Test fun profilesPageAddsRenamesRemoves() {
        Profiles.init(activity)
        activity.setContent { SettingsHub(activity) }
        idle()
        click("Profiles")
        click("Add profile")
        // Adding creates a profile with id 1 next to the existing profile 0.
        assertEquals(listOf(0, 1), Profiles.list.map { it.id })
        ScreenUi.click(activity, "Rename"); idle()
        P1Ui.type(activity, 0, "Kids"); idle()
        click("Save name")
        assertTrue(texts().contains("Kids"))
        // The new name is stored under name_ plus the profile id.
        assertEquals("Kids", activity.getSharedPreferences(Profiles.META, 0).getString("name_1", null))
        click("Remove")
        // Removal takes a second OK on the confirm prompt.
        click("Press OK again to confirm")
        assertEquals(listOf(0), Profiles.list.map { it.id })
    }
}
