/*
 * A data class bundling the host, user, pass, id and ext strings.
 */
package com.gallera.stream

data class XtreamLive(val host: String, val user: String, val pass: String, val id: String, val ext: String)
