package com.gallera.stream

// Two lambdas of the home screen share this class; classId selects the body that runs.
class HomeScreenLambda96(
    val items: List<String>,
    val index: Int,
    val classId: Byte,
) : Function0<Any?> {
    /**
     * Any classId other than 0 opens the tab instead of selecting it.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> selectHomeTab(items, index)
        else -> openHomeTab(items, index)
    }
}
