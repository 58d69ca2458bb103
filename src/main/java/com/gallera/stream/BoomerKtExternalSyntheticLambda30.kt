/*
 * Holds the inputs for either a picker list or an image overlay, in four shared slots whose
 * meaning depends on the selector. Id 0 forwards the items, picked keys, flag and context to
 * boomerPickerRows together with the list scope it receives. Any other id makes invoke a
 * content-draw callback. It paints the wrapped content and then, when the callback allows it,
 * draws an image with a colour filter on top.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Shared one-argument lambda; $r8$classId selects between a list builder and a draw callback.
class `BoomerKt$$ExternalSyntheticLambda30` : Function1<Any?, Any?> {
    /**
     * Id 0 builds list rows; every other value runs the draw body.
     */
    @JvmField val `$r8$classId`: Byte
    @JvmField val itemsOrShowImage: Any?
    @JvmField val pickedOrBitmap: Any?
    @JvmField val vodOrMirrored: Boolean
    @JvmField val contextOrFilter: Any?

    constructor(items: List<*>, picked: Set<*>, vod: Boolean, context: Context) {
        `$r8$classId` = 0
        itemsOrShowImage = items
        pickedOrBitmap = picked
        vodOrMirrored = vod
        contextOrFilter = context
    }

    override fun invoke(obj: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> return boomerPickerRows(itemsOrShowImage as List<Item>, pickedOrBitmap as Set<String>,
                    vodOrMirrored, contextOrFilter as Context, obj as LazyListScope)
            else -> {
                val showImage = itemsOrShowImage as Function0<*>
                val bitmap = pickedOrBitmap as ImageBitmap
                val filter = contextOrFilter as BlendModeColorFilter
                val scope = obj as ContentDrawScope
                // The content is drawn first, so the image lands on top of it.
                scope.drawContent()
                // The callback is asked on every draw, so the overlay can appear or vanish without
                // rebuilding this object. A result that is not a Boolean makes the cast throw.
                if (showImage.invoke() as Boolean) {
                    if (vodOrMirrored) {
                        // Draw the image mirrored horizontally around the centre.
                        val center = scope.center
                        val drawContext = scope.drawContext
                        val previousSize = drawContext.size
                        drawContext.canvas.save()
                        try {
                            // A horizontal scale of -1 about the centre swaps left and right. On a
                            // 100-wide area, a point at x 10 ends up at x 90.
                            drawContext.transform.scale(-1.0f, 1.0f, center)
                            scope.drawImage(bitmap, colorFilter = filter)
                        } finally {
                            // This runs even if drawing throws, so the flip does not carry over to
                            // anything drawn after this.
                            drawContext.canvas.restore()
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
     * This constructor fixes id 1. The bitmap goes in pickedOrBitmap and the filter in
     * contextOrFilter, which is where the draw branch reads them.
     */
    constructor(showImage: Function0<*>, mirrored: Boolean, bitmap: ImageBitmap, filter: BlendModeColorFilter) {
        `$r8$classId` = 1
        itemsOrShowImage = showImage
        vodOrMirrored = mirrored
        pickedOrBitmap = bitmap
        contextOrFilter = filter
    }
}
