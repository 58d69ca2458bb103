/*
 * Abstract base class with one untyped output field, which is filled by whichever constructor runs
 * and then cast by each concrete method to the shape it expects. The trace-frame methods append to
 * it as a list. The placeable lookup uses it as an int-keyed map. So the constructor must match
 * the methods later called, or the cast throws ClassCastException. The abstract members carry no
 * shared state here.
 */
package androidx.media3.extractor.flv

import androidx.collection.MutableIntObjectMap
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.GapGroupSourceInformation
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.WeakCache
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.extractor.TrackOutput
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

public abstract class TagPayloadReader {
    // Depending on the constructor used, this is a plain object, a list of trace frames,
    // a cache of placeables by item index, or a track output.
    @JvmField
    public var output: Any? = null

    public constructor(kind: Byte) {
        // Kind 2 stores a plain object and kind 3 a list. Every other value, 0 included, stores a
        // map. So frame appending needs kind 3, and placeable lookup needs a non-2, non-3 kind.
        when (kind.toInt()) {
            2 -> output = Any()
            3 -> output = ArrayList<Any?>()
            else -> output = MutableIntObjectMap<Any?>()
        }
    }

    /**
     * Depth-first search of nested source groups for the exact target anchor, compared by
     * identity. When found, each enclosing group adds an index-0 frame as the recursion unwinds.
     * The list therefore ends up ordered innermost first and outermost last.
     */
    public open fun appendGroupSourceInformation(
        index: Int,
        information: GapGroupSourceInformation,
        target: Any?
    ): Boolean {
        val groups = information.groups
        // A group with no recorded children counts as a match. It gets a frame carrying the
        // caller's index, and its parents then add their own frames.
        if (groups == null) {
            appendTraceFrame(index, information, null)
            return true
        }
        val size = groups.size
        for (childIndex in 0 until size) {
            val child = groups[childIndex]
            if (child is GapAnchor) {
                if (child === target) {
                    appendTraceFrame(0, information, child)
                    return true
                }
            } else {
                if (child !is GapGroupSourceInformation) {
                    // Any child that is neither an anchor nor a group throws
                    // IllegalStateException, which aborts the whole search.
                    error("Unexpected child source info $child")
                }
                if (appendGroupSourceInformation(index, child, target)) {
                    appendTraceFrame(0, information, child)
                    return true
                }
            }
        }
        // False means the target is not under this group, and nothing was appended for it.
        return false
    }

    public open fun appendTraceFrame(index: Int, information: GapGroupSourceInformation, child: Any?) {
        val frame = ComposeStackTraceFrame(index, null, null)
        @Suppress("UNCHECKED_CAST")
        (output as ArrayList<Any?>).add(frame)
    }

    public open fun getPlaceables_3p2s80s(
        scope: LazyLayoutMeasureScopeImpl,
        index: Int,
        constraints: Long
    ): List<*> {
        // Caching happens at two levels. Finished placeables are keyed by index in output, and
        // measurables live in the scope's cache. Subcomposition runs only when both miss.
        @Suppress("UNCHECKED_CAST")
        val placeablesCache = this.output as MutableIntObjectMap<List<*>>
        val cached = placeablesCache[index]
        if (cached != null) {
            return cached
        }
        val itemProvider: LazyLayoutItemProvider = scope.itemProvider
        val measurablesCache = scope.measurablesCache
        var measurables = measurablesCache[index]
        if (measurables == null) {
            val key = itemProvider.getKey(index)
            val contentType = itemProvider.getContentType(index)
            val content = scope.itemContentFactory.getContent(index, key, contentType)
            measurables = scope.subcomposeMeasureScope.subcompose(key, content)
            measurablesCache[index] = measurables
        }
        val size = measurables.size
        val placeables = ArrayList<Any?>(size)
        for (measurableIndex in 0 until size) {
            placeables.add((measurables[measurableIndex] as Measurable).measure_BRTryo0(constraints))
        }
        // Once stored, later calls for this index return this same list even if the constraints
        // differ.
        placeablesCache[index] = placeables
        return placeables
    }

    public open fun onEnd(animation: WindowInsetsAnimationCompat) {}

    public open fun onPrepare() {}

    public open fun processEdge(index: Int, data: Any?, information: GapGroupSourceInformation, extra: Any?) {
        // A frame is added only when the data is the Composer.Empty sentinel. Any other value
        // returns without touching output.
        if (data != Composer.Empty) {
            return
        }
        appendTraceFrame(index, information, null)
    }

    public constructor(output: TrackOutput) {
        this.output = output
    }

    public abstract fun `clearWatchSet$runtime`(channel: SendChannel<*>)

    public abstract fun `commitSubscriptionChanges$runtime`()

    public abstract fun `dispose$runtime`()

    public abstract fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<*>): WindowInsetsCompat

    public abstract fun onStart(animation: WindowInsetsAnimationCompat, bounds: WeakCache): WeakCache

    public abstract fun `readObserverFor$runtime`(channel: SendChannel<*>): (Any) -> Unit

    public abstract fun `reportSnapshotFlowCancellation$runtime`(channel: Channel<*>)

    /**
     * Output stays null here, so any method that casts it throws until the field is assigned.
     */
    public constructor()
}
