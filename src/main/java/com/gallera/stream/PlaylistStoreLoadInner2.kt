/*
 * Loads extras into a Result, while cancellation is still thrown so the coroutine stops.
 */
package com.gallera.stream

import java.util.concurrent.CancellationException

internal suspend fun loadInnerBody(c: android.content.Context): Result<kotlin.Unit> = try { PlaylistStore.loadExtras(c, clearExtrasFirst = false); Result.success(Unit) } catch (ce: CancellationException) { throw ce } catch (t: kotlin.Throwable) { Result.failure(t) }
