/*
 * Callback that passes entry e's name, the full item list and the sort from sortFor(e.first, sort)
 * to onPick. It does nothing while the entry is floating.
 */
package com.gallera.stream

import kotlin.Pair

            internal class PickItemAction(
                private val isFloating: Boolean,
                private val onPick: (String, List<Item>, Int) -> Unit,
                private val e: Pair<String, *>,
                private val all: List<Item>,
                private val sort: Int,
            ) : () -> Unit {
                override operator fun invoke() {
                    if (!isFloating) onPick(e.first,all,sortFor(e.first,sort))
                }
            }
