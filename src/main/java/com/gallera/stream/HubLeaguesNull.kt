package com.gallera.stream

/**
 * Takes a League and always yields null, whatever league is given.
 */
internal val HubLeaguesNull: (SportData.League) -> Any? = { null }
