package com.gallera.stream

// A home screen lambda and a search screen lambda share this class;
// classId selects the body that runs.
class HomeScreenLambda59(
    val title: String,
    val action: () -> Any?,
    val classId: Byte,
) : Function0<Any?> {
    /**
     * Any classId other than 0 runs the search body.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> openHomeSection(title, action)
        else -> openSearchSection(title, action)
    }
}
