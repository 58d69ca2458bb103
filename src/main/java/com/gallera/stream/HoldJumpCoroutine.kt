package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

	/**
	 * Binds list and row so the jump can run inside a launched coroutine.
	 */
	internal class HoldJumpCoroutine(
		private val ls: LazyListState,
		private val i: Int
	) {
		/** Invokes the [holdJump] suspending function on [ls]. */
		suspend operator fun invoke() { holdJump(ls, i) }
	}
