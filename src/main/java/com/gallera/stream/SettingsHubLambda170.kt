/*
 * Two-argument callback taking a Composer and an Int, which forwards both, together with two
 * captured callbacks and an index, to one of five handlers selected by classId. All branches share
 * one signature, so only the selector decides which handler runs.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class SettingsHubLambda170(
    private val function: Function0<Unit>,
    private val otherFunction: Function0<Unit>,
    private val index: Int,
    private val classId: Byte,
) : Function2<Any?, Any?, Unit> {
    /**
     * Arguments arrive untyped and are cast, so anything other than a Composer and a non-null Int
     * throws. Selectors 0 to 3 map directly, and every other value goes to the last branch.
     */
    override fun invoke(composer: Any?, changed: Any?): Unit = when (classId.toInt()) {
        0 -> lambda_kqZVG1_vyDscE6AZ5maMGPkfdHk(function, otherFunction, index, composer as Composer,
            changed as Int)
        1 -> lambda_gt2aGmlv2xtK_X_Fl8bcl9_CJNs(function, otherFunction, index, composer as Composer,
            changed as Int)
        2 -> lambda_7Dhx5n9qrk9ZRlRzx8RnN97UKJY(function, otherFunction, index, composer as Composer,
            changed as Int)
        3 -> lambda_UQ3LvEzXOOeJsQI6QdOLgvq5K5o(function, otherFunction, index, composer as Composer,
            changed as Int)
        else -> lambda_VtsUl48MDzIDdnvYSCgvpfYCEsc(function, otherFunction, index, composer as Composer,
            changed as Int)
    }
}
