package com.gallera.stream

import androidx.compose.runtime.State

		/**
		 * Reads applyMoveState when called, so the latest move function applies.
		 */
		internal class MoveLeftToChannels(
			private val applyMoveState: State<(GuideFocusLogic.Action) -> Unit>,
		) : () -> Unit {
			/** Applies a left move from the channel pane. */
			override operator fun invoke() = applyMoveState.value(GuideFocusLogic.left(GuideFocusLogic.Pane.CHANNELS))
		}
