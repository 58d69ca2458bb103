@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.gallera.stream

import android.graphics.Matrix
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.internal.throwIllegalArgumentException

class MainActivityKtExternalSyntheticLambda3(
    @JvmField val placeableOrPath: Any?,
    @JvmField val dxOrStart: Int,
    @JvmField val dyOrEnd: Int,
    @JvmField val `$r8$classId`: Byte
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (this.`$r8$classId`.toInt()) {
            // Id 0 forwards the captured Placeable and two ints to a placement body. Every other
            // id treats placeableOrPath as an AndroidPath and dxOrStart and dyOrEnd as a character
            // range.
            0 -> return fitInsetPlace(
                this.placeableOrPath as Placeable,
                this.dxOrStart,
                this.dyOrEnd,
                obj as Placeable.PlacementScope
            )
            else -> {
                // Adds the paragraph's selection path for the range, moved down to the paragraph's top.
                val path = this.placeableOrPath as AndroidPath
                val info = obj as ParagraphInfo
                val paragraph = info.paragraph as AndroidParagraph
                // dxOrStart and dyOrEnd are positions in the whole text. toLocalIndex converts them
                // to offsets within this paragraph before the range is checked.
                val start = with(info) { this@MainActivityKtExternalSyntheticLambda3.dxOrStart.toLocalIndex() }
                val end = with(info) { this@MainActivityKtExternalSyntheticLambda3.dyOrEnd.toLocalIndex() }
                val charSequence = paragraph.charSequence
                // The local range must satisfy 0 <= start <= end <= length. For example, start 2
                // and end 5 on a 4-character paragraph throws, as does start 3 with end 1.
                if (start < 0 || start > end || end > charSequence.length) {
                    val length = charSequence.length
                    throwIllegalArgumentException(
                        "start($start) or end($end) is out of range [0..$length], or start > end!"
                    )
                }
                // The selection outline is written into a fresh Path, so the caller's path is
                // changed only by the final addPath. The paragraph shifts it by its layout's top
                // padding (AndroidParagraph keeps its TextLayout private).
                val selectionPath = (paragraph.getPathForRange(start, end) as AndroidPath).internalPath
                val top = info.top
                // This packs x = 0 into the high 32 bits and y = top into the low 32 bits as raw
                // float bits. The next lines unpack them unchanged, so the translation is always
                // (0, top). For example, top = 120f moves the path to (0, 120).
                val offset = (0.0f.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                val matrix = Matrix()
                matrix.setTranslate(
                    Float.fromBits((offset shr 32).toInt()),
                    Float.fromBits((offset and 0xffffffffL).toInt())
                )
                selectionPath.transform(matrix)
                // The path has already been translated by the matrix, so it is appended at offset
                // (0, 0) to avoid moving it twice.
                path.internalPath.addPath(selectionPath, Float.fromBits(0), Float.fromBits(0))
                return Unit
            }
        }
    }
}
