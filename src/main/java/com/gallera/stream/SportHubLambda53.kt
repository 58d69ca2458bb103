/*
 * Serves two unrelated LazyListScope builders with one field layout, where classId records which
 * constructor ran. The untyped slots first to fifth hold different objects for each id, and invoke
 * casts them back per id. listA–listF are lists in both layouts. Both constructors must assign
 * every val, so adding a field means updating both constructors and both invoke branches together.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

// One class for two list-building lambdas with many captures; classId picks the body to run.
class SportHubLambda53 : (Any?) -> Any? {
    /**
     * first, second, fourth and fifth change type by classId: for id 0 they are the Game, the
     * State, the HubCtx and the Function0; for id 1 they are MutableStates.
     */
    private val first: Any?
    private val second: Any?
    private val flag: Boolean
    /**
     * listA–listF keep their types in both layouts and are forwarded in the same positions by both
     * branches.
     */
    private val listA: List<*>
    /**
     * third holds the HubOverviewModel for id 0 and the seventh list for id 1.
     */
    private val third: Any?
    private val listB: List<*>
    private val listC: List<*>
    private val listD: List<*>
    private val listE: List<*>
    private val listF: List<*>
    private val fourth: Any?
    private val fifth: Any?
    private val classId: Byte

    /**
     * This constructor sets classId to 0 for the SportHubKt builder.
     */
    constructor(
        game: SportData.Game,
        state: SportFeed.State,
        z: Boolean,
        list: List<*>,
        list2: List<*>,
        list3: List<*>,
        list4: List<*>,
        model: HubOverviewModel,
        list5: List<*>,
        list6: List<*>,
        ctx: HubCtx,
        function: Function0<*>,
    ) {
        this.classId = 0
        this.first = game
        this.second = state
        this.flag = z
        this.listA = list
        this.listB = list2
        this.listC = list3
        this.listD = list4
        this.third = model
        this.listE = list5
        this.listF = list6
        this.fourth = ctx
        this.fifth = function
    }

    /**
     * This constructor sets classId to 1 for the SportCatchupUiKt builder.
     */
    constructor(
        list: List<*>,
        list2: List<*>,
        list3: List<*>,
        list4: List<*>,
        list5: List<*>,
        list6: List<*>,
        state: MutableState<*>,
        z: Boolean,
        state2: MutableState<*>,
        list7: List<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
    ) {
        this.classId = 1
        this.listA = list
        this.listB = list2
        this.listC = list3
        this.listD = list4
        this.listE = list5
        this.listF = list6
        this.first = state
        this.flag = z
        this.second = state2
        this.third = list7
        this.fourth = state3
        this.fifth = state4
    }

    /**
     * Each branch rebuilds its constructor's argument order from the shared slots. For id 0 that
     * is game, state, flag, lists A–D, model, lists E–F, ctx, function, then the scope. For id 1
     * the lists come first, so moving a slot breaks only the branch whose casts no longer match.
     */
    override fun invoke(value: Any?): Any? =
        when (this.classId.toInt()) {
            0 -> SportHubKt.`$r8$lambda$KwlohuD4l4gVMAiLrS_5Opoa1ss`(this@SportHubLambda53.first as SportData.Game?, this@SportHubLambda53.second as SportFeed.State?, this@SportHubLambda53.flag, this@SportHubLambda53.listA, this@SportHubLambda53.listB, this@SportHubLambda53.listC, this@SportHubLambda53.listD, this@SportHubLambda53.third as HubOverviewModel?, this@SportHubLambda53.listE, this@SportHubLambda53.listF, this@SportHubLambda53.fourth as HubCtx?, this@SportHubLambda53.fifth as Function0<*>?, value as LazyListScope?)
            else -> SportCatchupUiKt.`$r8$lambda$JLR72LoX75YjpxKk30TQuEcMJAk`(this@SportHubLambda53.listA, this@SportHubLambda53.listB, this@SportHubLambda53.listC, this@SportHubLambda53.listD, this@SportHubLambda53.listE, this@SportHubLambda53.listF, this@SportHubLambda53.first as MutableState<*>?, this@SportHubLambda53.flag, this@SportHubLambda53.second as MutableState<*>?, this@SportHubLambda53.third as List<*>?, this@SportHubLambda53.fourth as MutableState<*>?, this@SportHubLambda53.fifth as MutableState<*>?, value as LazyListScope?)
        }
}
