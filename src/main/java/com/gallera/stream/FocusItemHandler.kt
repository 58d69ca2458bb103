/*
 * Reacts to focus changes on one item: when the item gains focus, it stores the item as focused,
 * passes it to onFocusItem and remembers its index i. Losing focus does nothing.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

                    internal class FocusItemHandler(
                        private val item: Item,
                        private val onFocusItem: (Item) -> Unit,
                        private val title: String,
                        private val cur: Pair<String, *>,
                        private val i: Int,
                        private val focusedItem: MutableState<Item?>,
                    ) : (FocusState) -> Unit {
                        override fun invoke(st: FocusState) {
                            if (st.hasFocus) { focusedItem.value = item; onFocusItem(item)
                                        // The key joins title and cur.first with a pipe, so each
                                        // title and cur pair keeps its own index; for example,
                                        // title "A" with cur.first "B" stores i under "A|B".
                                        CatMemory.INSTANCE.item[title+"|"+cur.first] = i }
                        }
                    }
