/*
 * Holds up to six captured values in shared slots (first, second, third, callback, flag, changed)
 * and exposes them as a two-argument function of a Composer and an Int. Each of the five
 * constructors fixes its own classId and writes its arguments into the slots that case reads back,
 * so selector and slot contents match. invoke casts each slot to the type that case expects and
 * forwards the values to a body in BoomerKt, DropdownKt, PlayerArchiveKt or PlayerLiveKt.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class `BoomerKt$$ExternalSyntheticLambda7` : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Byte
    @JvmField
    val changed: Int
    @JvmField
    val flag: Boolean
    @JvmField
    val second: Any?
    @JvmField
    val first: Any?
    @JvmField
    val third: Any?
    @JvmField
    val callback: Function<*>

    /**
     * Sets classId 2. It is told apart from the classId 0 constructor, which also takes lists and
     * a Function1, by its leading Int and by the Function0 it stores in second.
     */
    constructor(changed: Int, flag: Boolean, onClick: Function0<*>, list: List<*>, list2: List<*>, onSelect: Function1<*, *>) {
        this.classId = 2
        this.changed = changed
        this.flag = flag
        this.second = onClick
        this.first = list
        this.third = list2
        this.callback = onSelect
    }

    // Dispatches to the lambda body selected by classId.
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // callback is typed only as Function<*>, so its arity comes from the case: Function1 for 0
        // and 2, Function0 for 1 and 4, Function3 for 3. Slots reach the body in its own parameter
        // order, not slot order; case 0 passes callback before third, and case 2 passes changed
        // and flag first.
        when (this.classId.toInt()) {
            0 ->
                return BoomerKt.`$r8$lambda$fUDrj1w94t1iWGZ_IZTc45Mvuqo`(this.first as List<*>, this.flag, this.second as Function2<*, *, *>, this.callback as Function1<*, *>, this.third as Function2<*, *, *>, this.changed, obj as Composer, obj2 as Int)
            1 ->
                return BoomerKt.`$r8$lambda$JmXagSHcp6_SzmTijDRnE9vD4cc`(this.first as String, this.second as String, this.third as String, this.flag, this.callback as Function0<*>, this.changed, obj as Composer, obj2 as Int)
            2 ->
                return DropdownKt.`$r8$lambda$oO_5UES0rCeOIM4vsReY2ewtHH8`(this.changed, this.flag, this.second as Function0<*>, this.first as List<*>, this.third as List<*>, this.callback as Function1<*, *>, obj as Composer, obj2 as Int)
            3 ->
                return PlayerArchiveKt.`$r8$lambda$GaDGHdAgbLSHY5CK41kUZst5zbk`(this.flag, this.first as Modifier, this.second as Function0<*>, this.third as Function0<*>, this.callback as Function3<*, *, *, *>, this.changed, obj as Composer, obj2 as Int)
            else ->
                return PlayerLiveKt.`$r8$lambda$IbQVhQM5qekcc2x13zNndj1amZU`(this.first as Item, this.flag, this.second as Modifier, this.third as Function0<*>, this.callback as Function0<*>, this.changed, obj as Composer, obj2 as Int)
        }
    }

    /**
     * The only constructor that yields classId 4, so the fallback branch runs only for instances
     * built here.
     */
    constructor(item: Item, flag: Boolean, modifier: Modifier, onFirst: Function0<*>, onSecond: Function0<*>, changed: Int) {
        this.classId = 4
        this.first = item
        this.flag = flag
        this.second = modifier
        this.third = onFirst
        this.callback = onSecond
        this.changed = changed
    }

    constructor(str: String, str2: String, str3: String, flag: Boolean, onClick: Function0<*>, changed: Int) {
        this.classId = 1
        this.first = str
        this.second = str2
        this.third = str3
        this.flag = flag
        this.callback = onClick
        this.changed = changed
    }

    constructor(list: List<*>, flag: Boolean, content: Function2<*, *, *>, onSelect: Function1<*, *>, content2: Function2<*, *, *>, changed: Int) {
        this.classId = 0
        this.first = list
        this.flag = flag
        this.second = content
        this.callback = onSelect
        this.third = content2
        this.changed = changed
    }

    constructor(flag: Boolean, modifier: Modifier, onFirst: Function0<*>, onSecond: Function0<*>, content: Function3<*, *, *, *>, changed: Int) {
        this.classId = 3
        this.flag = flag
        this.first = modifier
        this.second = onFirst
        this.third = onSecond
        this.callback = content
        this.changed = changed
    }
}
