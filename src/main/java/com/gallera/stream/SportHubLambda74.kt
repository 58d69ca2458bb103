/*
 * Shares one set of slots between two LazyListScope builders. items and label are typed and mean
 * the same in both layouts, while first to fifth are untyped and reinterpreted per classId. Id 0
 * builds through SportHubKt from feed state, lists, ctx and a visibility view. Id 1 builds through
 * PlayerLiveKt from two FocusRequesters and three callbacks.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

// One class for two list-building lambdas; classId picks the body to run.
class SportHubLambda74 : (Any?) -> Any? {
    /**
     * first to fifth are untyped slots; for id 0 they hold the State, two lists, the HubCtx and
     * the View, and for id 1 the two FocusRequesters and three functions.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?
    private val items: ArrayList<*>
    /**
     * label and items are typed, so both branches pass them without casts.
     */
    private val label: String
    /**
     * classId is set only by the constructors: 0 for the first and 1 for the second.
     */
    private val classId: Byte

    constructor(
        state: SportFeed.State,
        list: List<*>,
        list2: List<*>,
        ctx: HubCtx,
        view: SportVisibilityLogic.View,
        list3: ArrayList<*>,
        str: String,
    ) {
        this.classId = 0
        this.first = state
        this.second = list
        this.third = list2
        this.fourth = ctx
        this.fifth = view
        this.items = list3
        this.label = str
    }

    constructor(
        arrayList: ArrayList<*>,
        str: String,
        focusRequester: FocusRequester,
        focusRequester2: FocusRequester,
        function: Function1<*, *>,
        function2: Function0<*>,
        function3: Function1<*, *>,
    ) {
        this.classId = 1
        this.items = arrayList
        this.label = str
        this.first = focusRequester
        this.second = focusRequester2
        this.third = function
        this.fourth = function2
        this.fifth = function3
    }

    /**
     * Each branch casts the slots back in its constructor's order; id 0 puts items and label after
     * the slots, while id 1 puts them first.
     */
    override fun invoke(value: Any?): Any? =
        when (this.classId.toInt()) {
            0 -> SportHubKt.`$r8$lambda$zQfhXOiJmMzambvsl_v_bhXVhtQ`(this@SportHubLambda74.first as SportFeed.State?, this@SportHubLambda74.second as List<*>?, this@SportHubLambda74.third as List<*>?, this@SportHubLambda74.fourth as HubCtx?, this@SportHubLambda74.fifth as SportVisibilityLogic.View?, this@SportHubLambda74.items, this@SportHubLambda74.label, value as LazyListScope?)
            else -> PlayerLiveKt.`$r8$lambda$y4T5h0rNAYCFGUsab4j3sOKGOkk`(this@SportHubLambda74.items, this@SportHubLambda74.label, this@SportHubLambda74.first as FocusRequester?, this@SportHubLambda74.second as FocusRequester?, this@SportHubLambda74.third as Function1<*, *>?, this@SportHubLambda74.fourth as Function0<*>?, this@SportHubLambda74.fifth as Function1<*, *>?, value as LazyListScope?)
        }
}
