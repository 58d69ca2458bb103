package com.gallera.stream

/**
 * Default `contentType = { null }` lambda for the hub-news {@code items(...)} call.
 */
internal object HubNewsNoKey : Function1<Any?, Any?> {
    /**
     * Always null, so every article shares one content type.
     */
    override fun invoke(it: Any?): Any? = null
}
