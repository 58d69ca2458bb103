/*
 * Holds fixed composable content for the match screen as values of one object, each built once and
 * reused. All but lambda-2 take a LazyItemScope receiver and serve as lazy-list item bodies
 * showing a heading or an empty notice. Lambda-2 takes a RowScope receiver, so it can only be
 * placed inside a row's content.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsSportMatch {

    val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Text("Leaders", color = Tok.TextHi, fontSize = spx(18), fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = dpx(8)))
    }

    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text("No results yet", color = Muted, fontSize = spx(15))
    }

    /**
     * Shows the same text as lambda-2, but wraps it in FRow itself, so it fits a LazyItemScope
     * slot rather than a RowScope one.
     */
    val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        FRow {
            Text("No results yet", color = Muted, fontSize = spx(15))
        }
    }

    val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        Text("Starting XI", color = Muted, fontSize = spx(15), fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = dpx(12), top = dpx(4)))
    }

    /**
     * Uses the same colour, size, weight and padding as lambda-4, and differs only in its text.
     */
    val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        Text("Substitutes", color = Muted, fontSize = spx(15), fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = dpx(12), top = dpx(4)))
    }
}
