/*
 * Pairs a person's id and name with a nullable photo and a from value that defaults to null.
 */
package com.gallera.stream

data class PersonRef(val id: Int, val name: String, val photo: String?, val from: String? = null)
