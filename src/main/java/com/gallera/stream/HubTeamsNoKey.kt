package com.gallera.stream

/** Default `contentType = { null }` lambda for the leagues {@code items(...)} call. */
internal object HubTeamsNoKey : Function1<Any?, Any?> {
    /**
     * Always null, so every league pill shares one content type.
     */
    override fun invoke(it: Any?): Any? = null
}
