/*
 * Captures thirty-two values (lists, states, focus requesters, a coroutine scope, a context, a
 * lazy value and a map) into a single-argument function object whose argument is a LazyListScope,
 * the receiver that declares a lazy list's items. There is no selector here: every invoke forwards
 * all captured values plus that scope to the same routine and returns its result. The objects are
 * stored once, so each call sees the same instances and reads whatever the states hold at that
 * moment.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Parameter order is the routine's argument order. Many fields share a type (six List<*>, nine
 * MutableState<*> and five FocusRequester), so moving one still compiles but hands the wrong value
 * to the routine.
 */
class LiveTabKtExternalSyntheticLambda38(
    private val arrayList: ArrayList<*>,
    private val list2: List<*>,
    private val coroutineScope: CoroutineScope,
    private val list3: List<*>,
    private val list4: List<*>,
    private val function0: Function1<Any?, Any?>,
    private val context: Context,
    private val set: Set<*>,
    private val list: List<*>,
    private val persistentList: AbstractPersistentList<*>,
    private val list5: List<*>,
    private val lazy: Lazy<*>,
    private val map: Map<*, *>,
    private val intState: MutableIntState,
    private val focusRequester: FocusRequester,
    private val state: MutableState<*>,
    private val state2: MutableState<*>,
    private val state3: MutableState<*>,
    private val listState: LazyListState,
    private val state4: MutableState<*>,
    private val state5: MutableState<*>,
    private val focusRequester2: FocusRequester,
    private val focusRequester3: FocusRequester,
    private val state6: MutableState<*>,
    private val state7: MutableState<*>,
    private val state8: State<*>,
    private val state9: State<*>,
    private val focusRequester4: FocusRequester,
    private val focusRequester5: FocusRequester,
    private val list6: List<*>,
    private val state10: MutableState<*>,
    private val state11: MutableState<*>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The argument is cast to LazyListScope before the call, so passing anything else throws
        // at once instead of reaching the routine. The scope goes last, after the thirty-two
        // captured values.
        return `$r8$lambda$KvfptgTwEACMgvedW_ZME9yjiqA`(
            arrayList,
            list2,
            coroutineScope,
            list3,
            list4,
            function0,
            context,
            set,
            list,
            persistentList,
            list5,
            lazy,
            map,
            intState,
            focusRequester,
            state,
            state2,
            state3,
            listState,
            state4,
            state5,
            focusRequester2,
            focusRequester3,
            state6,
            state7,
            state8,
            state9,
            focusRequester4,
            focusRequester5,
            list6,
            state10,
            state11,
            p1 as LazyListScope
        )
    }
}
