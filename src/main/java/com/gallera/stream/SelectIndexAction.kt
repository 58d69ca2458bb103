/*
 * No-argument callback that makes index i the current selection by writing it into the shared sel
 * state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

            internal class SelectIndexAction(
                private val i: Int,
                private val sel: MutableIntState,
            ) : () -> Unit {
                override operator fun invoke() {
                    sel.intValue = i
                }
            }
