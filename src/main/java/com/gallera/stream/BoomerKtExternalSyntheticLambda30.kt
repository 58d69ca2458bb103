@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Shared one-argument lambda; $r8$classId selects between a list builder and a draw callback.
class `BoomerKt$$ExternalSyntheticLambda30` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Boolean
    @JvmField val `f$3`: Any?

    constructor(list: List<*>, set: Set<*>, flag: Boolean, context: Context) {
        `$r8$classId` = 0
        `f$0` = list
        `f$1` = set
        `f$2` = flag
        `f$3` = context
    }

    override fun invoke(obj: Any?): Any? {
        val classId = `$r8$classId`
        val captured3 = `f$3`
        val captured1 = `f$1`
        val flag = `f$2`
        val captured0 = `f$0`
        when (classId.toInt()) {
            0 -> return boomerPickerRows(captured0 as List<Item>, captured1 as Set<String>,
                    flag, captured3 as Context, obj as LazyListScope)
            else -> {
                val function = captured0 as Function0<*>
                val bitmap = captured1 as ImageBitmap
                val filter = captured3 as BlendModeColorFilter
                val scope = obj as ContentDrawScope
                // The content is drawn first, so any image is painted over it.
                scope.drawContent()
                // The callback runs on every draw pass. When it returns false, only the content is
                // drawn. A non-Boolean result fails the cast.
                if (function.invoke() as Boolean) {
                    if (flag) {
                        // Draw the image mirrored horizontally around the centre.
                        val center = scope.center
                        val drawContext = scope.drawContext
                        val previousSize = drawContext.size
                        // The save is paired with the restore in finally, so the mirror transform
                        // cannot leak into later drawing even if drawImage throws.
                        drawContext.canvas.save()
                        try {
                            // Scaling x by -1 about the centre mirrors the image. With a width of
                            // 100, the centre x is 50, so a point at x 10 lands at x 90.
                            drawContext.transform.scale(-1.0f, 1.0f, center)
                            scope.drawImage(bitmap, colorFilter = filter)
                        } finally {
                            drawContext.canvas.restore()
                            // The draw size is put back as well, leaving the scope as it was
                            // before the mirrored draw.
                            drawContext.size = previousSize
                        }
                    } else {
                        scope.drawImage(bitmap, colorFilter = filter)
                    }
                }
                return Unit
            }
        }
    }

    /**
     * This constructor fixes id 1. The bitmap goes in f$1 and the filter in f$3, which is where
     * the draw branch reads them.
     */
    constructor(function: Function0<*>, flag: Boolean, bitmap: ImageBitmap, filter: BlendModeColorFilter) {
        `$r8$classId` = 1
        `f$0` = function
        `f$2` = flag
        `f$1` = bitmap
        `f$3` = filter
    }
}
