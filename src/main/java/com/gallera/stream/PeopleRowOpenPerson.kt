/*
 * Click action that calls onPerson with the person it was built with.
 */
package com.gallera.stream

class PeopleRowOpenPerson(
    private val onPerson: (PersonRef) -> Unit,
    private val person: PersonRef
) : () -> Unit {
    override fun invoke() {
        onPerson(person)
    }
}
