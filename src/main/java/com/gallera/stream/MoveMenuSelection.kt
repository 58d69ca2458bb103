/*
 * Handles a pick in the move menu for entry e. An index below moves.size, when onMove is set,
 * records e as the moved entry and acts on that index. Any other pick closes the menu and, if
 * privKind is set, calls PrivateCatsKt.privateToggle with the context, privKind and e's name.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

                internal class MoveMenuSelection(
                    private val moves: List<String>,
                    private val onMove: ((String, Int) -> Unit)?,
                    private val privKind: Kind?,
                    private val e: Pair<String, *>,
                    private val moveMenu: MutableState<Boolean>,
                    private val ctx: Context,
                    private val movedName: MutableState<String?>,
                    private val floating: MutableState<String?>,
                ) : (Int) -> Unit {
                    override fun invoke(i: Int) {
                            if (i < moves.size && onMove != null) {
                                movedName.value = e.first
                                // 0 closes the menu and makes e floating. 1 and 2 call onMove with
                                // -1 and +1 and leave the menu open. 3 closes the menu and passes
                                // Int.MIN_VALUE. Any other index closes it and passes
                                // Int.MAX_VALUE.
                                when(i){0->{moveMenu.value=false;floating.value=e.first};1->onMove(e.first,-1);2->onMove(e.first,1);3->{moveMenu.value=false;onMove(e.first,Int.MIN_VALUE)};else->{moveMenu.value=false;onMove(e.first,Int.MAX_VALUE)}}
                            } else {
                                moveMenu.value=false
                                if (privKind != null) PrivateCatsKt.privateToggle(ctx, privKind, e.first)
                            }
                        }
                }
