/*
 * Calls one of two search card composables with the same captured text, modifier, icon, click
 * handler, changed and defaults values. The two public constructors differ only in whether
 * modifier or icon comes second, and that order alone sets classId: modifier second gives 0 and
 * searchCardContent, icon second gives 1 and searchCardContentAlt.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Composable content for searchCardContent (classId 0) or searchCardContentAlt (classId 1). */
internal class SearchScreenLambda72 private constructor(
    private val text: String,
    private val modifier: Modifier,
    private val icon: AIcon,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    constructor(
        text: String,
        modifier: Modifier,
        icon: AIcon,
        onClick: () -> Unit,
        changed: Int,
        defaults: Int,
    ) : this(text, modifier, icon, onClick, changed, defaults, 0)
    constructor(
        text: String,
        icon: AIcon,
        modifier: Modifier,
        onClick: () -> Unit,
        changed: Int,
        defaults: Int,
    ) : this(text, modifier, icon, onClick, changed, defaults, 1)
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) = when (classId) {
        0 -> searchCardContent(text, modifier, icon, onClick, changed, defaults, composer, flags)
        else -> searchCardContentAlt(text, modifier, icon, onClick, changed, defaults, composer, flags)
    }
}
