/*
 * A one-argument callback with two uses chosen by classId: 0 fills a LazyListScope through
 * browseListItems, and any other value runs one animation frame. Constructors pack their arguments
 * into shared untyped fields, and invoke casts them back, so the argument must be a LazyListScope
 * for classId 0 and a Long frame time otherwise. The frame branch builds a fresh AnimationScope
 * for that time and advances it with doAnimationFrameWithScale. It then stores the scope in the
 * Ref so the caller can read it after the frame.
 */
package com.gallera.stream

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.`SuspendAnimationKt$$ExternalSyntheticLambda1`
import androidx.compose.animation.core.doAnimationFrameWithScale
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Ref

/** Os campos guardam valores de tipos diferentes conforme o classId. */
@Suppress("UNCHECKED_CAST")
class BrowseScreenLambda50 private constructor(
    val classId: Byte,
    val listOrRef: Any?,
    val indexOrInitialValue: Any?,
    val stateOrAnimation: Any?,
    val requesterOrVelocity: Any?,
    val scale: Float,
    val stateHolder: State<*>,
    val selectedOrOnFrame: Any?,
) : (Any?) -> Any? {

    /**
     * Builds classId 0 in parameter order: shown goes to stateHolder and selected to
     * selectedOrOnFrame.
     */
    constructor(
        list: List<*>,
        index: MutableIntState,
        state: BrowseState,
        requester: FocusRequester,
        scale: Float,
        shown: MutableState<*>,
        selected: MutableState<*>,
    ) : this(0, list, index, state, requester, scale, shown, selected)

    /**
     * Builds classId 1 out of parameter order. durationScale goes to scale, animationState to
     * stateHolder and onFrame to selectedOrOnFrame. initialValue sits untyped in
     * indexOrInitialValue.
     */
    constructor(
        ref: Ref.ObjectRef<*>,
        initialValue: Any?,
        animation: Animation<*, *>,
        velocity: AnimationVector,
        animationState: AnimationState<*, *>,
        durationScale: Float,
        onFrame: Function1<*, *>,
    ) : this(1, ref, initialValue, animation, velocity, durationScale, animationState, onFrame)

    override fun invoke(o: Any?): Any? =
        when (classId.toInt()) {
            0 -> browseListItems(
                listOrRef as List<*>,
                indexOrInitialValue as MutableIntState,
                stateOrAnimation as BrowseState,
                requesterOrVelocity as FocusRequester,
                scale,
                stateHolder as MutableState<*>,
                selectedOrOnFrame as MutableState<*>,
                o as LazyListScope,
            )
            else -> {
                // These casts check only the raw classes, not the generic arguments, so a wrong
                // element type shows up only when the value is used.
                val ref = listOrRef as Ref.ObjectRef<AnimationScope<Any?, AnimationVector>>
                val animation = stateOrAnimation as Animation<Any?, AnimationVector>
                val velocity = requesterOrVelocity as AnimationVector
                val animationState = stateHolder as AnimationState<Any?, AnimationVector>
                val onFrame = selectedOrOnFrame as (AnimationScope<Any?, AnimationVector>) -> Unit
                // The argument must be a boxed Long, or this cast throws ClassCastException.
                val frameTime = o as Long
                val typeConverter = animation.typeConverter
                val targetValue = animation.targetValue
                val onCancel = `SuspendAnimationKt$$ExternalSyntheticLambda1`(animationState, 1.toByte())
                // frameTime is passed for both time arguments, so the new scope starts at this
                // frame with the animation's target value and the captured velocity.
                val scope = AnimationScope(
                    indexOrInitialValue, typeConverter, velocity, frameTime, targetValue, frameTime, onCancel,
                )
                // doAnimationFrameWithScale advances the scope for this frame with scale as the
                // duration scale, handing along animationState and onFrame.
                doAnimationFrameWithScale(scope, frameTime, scale, animation, animationState, onFrame)
                // The Ref is set only after the frame has run, so it holds the scope in its
                // post-frame state.
                ref.element = scope
                Unit
            }
        }
}
