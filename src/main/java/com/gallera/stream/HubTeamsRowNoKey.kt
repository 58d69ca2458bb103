package com.gallera.stream

/** Hub-teams row default `contentType = { null }` lambda. */
internal object HubTeamsRowNoKey : Function1<Any?, Any?> {
    /**
     * Always null, so every favourite team shares one content type.
     */
    override fun invoke(it: Any?): Any? = null
}
