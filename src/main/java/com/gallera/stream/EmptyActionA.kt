/*
 * A no-op callback, usable wherever a `() -> Unit` is required.
 */
package com.gallera.stream

private object EmptyActionA : () -> Unit { override fun invoke() {} }
