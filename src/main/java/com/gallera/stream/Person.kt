/*
 * Holds a person's numeric id and name, with role and photo both allowed to be null.
 */
package com.gallera.stream

data class Person(val id: Int, val name: String, val role: String?, val photo: String?)
