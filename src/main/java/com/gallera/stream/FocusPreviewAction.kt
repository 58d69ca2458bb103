/*
 * Lets a plain, non-suspending callback trigger the suspend focusPreview by launching it in the
 * given scope with the preview grid state and the first preview's focus requester.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

            internal class FocusPreviewAction(
                private val scope: CoroutineScope,
                private val previewState: LazyGridState,
                private val firstPreview: FocusRequester,
            ) : () -> Unit {
                override operator fun invoke() {
                    scope.launch { focusPreview(previewState, firstPreview) }
                }
            }
