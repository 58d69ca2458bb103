/*
 * Groups a person's id and name with nullable details and a list of Ref titles.
 */
package com.gallera.stream

data class PersonInfo(
    val id: Int, val name: String, val bio: String?, val photo: String?,
    val born: String?, val place: String?, val dept: String?,
    val titles: List<Ref>,
)
