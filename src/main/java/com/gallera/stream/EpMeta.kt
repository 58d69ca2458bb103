/*
 * Plain data holder for one episode's number and its optional details.
 */
package com.gallera.stream

data class EpMeta(
    val num: Int,
    val name: String?,
    val overview: String?,
    val still: String?,
    val rating: Double?,
    val imdb: String?,
    val runtime: Int?,
    val air: String?
)
