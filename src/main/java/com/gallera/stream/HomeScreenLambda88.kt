/*
 * Serves as either a home rail selection handler or the factory that builds a view holder's layout
 * node, chosen by classId. The two constructors put different kinds of values in the shared slots,
 * and invoke casts them back for the chosen branch.
 */
package com.gallera.stream

import android.content.Context
import android.view.View

import androidx.compose.runtime.GapComposer.CompositionContextImpl
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.node.Owner
import androidx.compose.ui.viewinterop.ViewFactoryHolder

import kotlinx.coroutines.CoroutineScope

// A home screen lambda and the factory of a view holder's layout node share this class;
// each constructor sets the classId that selects the body that runs.
class HomeScreenLambda88 : Function0<Any?> {
    val index: Int
    val content: Any?
    val parent: Any?
    val stateHolder: Any?
    val context: Context
    val target: Any?
    val classId: Byte
    constructor(index: Int, list: List<Any?>, scope: CoroutineScope, state: MutableLongState, context: Context, requester: FocusRequester) {
        this.classId = 0.toByte()
        this.index = index
        this.content = list
        this.parent = scope
        this.stateHolder = state
        this.context = context
        this.target = requester
    }
    /**
     * Sets classId 1. content holds the View factory, parent the composition context, stateHolder
     * the saveable registry and target the view.
     */
    constructor(context: Context, factory: (Context) -> View, parent: CompositionContextImpl, registry: SaveableStateRegistry, index: Int, view: View) {
        this.classId = 1.toByte()
        this.context = context
        this.content = factory
        this.parent = parent
        this.stateHolder = registry
        this.index = index
        this.target = view
    }
    /**
     * For classId 1, each call builds a new ViewFactoryHolder and returns only its layoutNode.
     * target must also be an Owner, or the cast throws ClassCastException.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> onRailItemSelected(index, content as List<Any?>, parent as CoroutineScope, stateHolder as MutableLongState, context, target as FocusRequester)
        else -> ViewFactoryHolder(context, content as (Context) -> View, parent as CompositionContextImpl, stateHolder as SaveableStateRegistry, index, target as Owner).layoutNode
    }
}
