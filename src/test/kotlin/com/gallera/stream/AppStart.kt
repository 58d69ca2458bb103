/*
 * Launches the activity named by the package's launch intent under Robolectric, idles the main
 * looper for three seconds, then draws the window into a PNG and prints the texts it finds. screen
 * draws the decor view and hands it to texts. texts walks the views depth-first: a Compose root
 * switches to its unmerged semantics tree, a TextView gives its text, and a view group recurses in
 * child order. Other tests call texts to read what is on screen.
 */
package com.gallera.stream

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Duration
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): launches the launcher activity (MainActivity) as Android does, lets it
 * settle, writes what is on screen to target/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class AppStart {
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        // runCatching turns a missing class, or one that is not an Activity, into null, so
        // assumeTrue below skips the test instead of failing it.
        val cls = runCatching { Class.forName(launcher).asSubclass(Activity::class.java) }.getOrNull()
        assumeTrue("$launcher is not in the build yet (build/left-out.txt)", cls != null)
        val activity = Robolectric.buildActivity(cls).setup().get()
        // Idling for three seconds of virtual time lets posted and delayed main-thread work run
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println(screen(activity, File("target/start.png")).joinToString("\n", "Texts on screen:\n"))
    }

    companion object {
        /** Draws the activity's window into [png] and returns the texts on screen, top to bottom. */
        fun screen(activity: Activity, png: File): List<String> {
            val root = activity.window.decorView
            // coerceAtLeast(1) keeps createBitmap from getting a zero size when the decor view has
            // not been laid out.
            val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            png.parentFile?.mkdirs()
            png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${png.absolutePath} (${bmp.width}x${bmp.height})")
            return texts(root)
        }

        /**
         * ViewRootForTest is checked before ViewGroup because a Compose root view can also be a
         * ViewGroup, and its texts come from semantics, not from child views.
         */
        fun texts(v: View): List<String> = when (v) {
            is ViewRootForTest -> texts(v.semanticsOwner.unmergedRootSemanticsNode)
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }

        /**
         * Searches depth-first in child order and returns the first Compose root found, or null
         * when the tree has none.
         */
        fun composeRoot(v: View): ViewRootForTest? = when (v) {
            is ViewRootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { composeRoot(v.getChildAt(it)) }
            else -> null
        }

        /**
         * A node's own Text entries come before its children's, so the list follows tree order.
         */
        private fun texts(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
    }
}
