/*
 * A second no-op `() -> Unit`; invoking it does nothing.
 */
package com.gallera.stream

private object EmptyActionB : () -> Unit { override fun invoke() {} }
