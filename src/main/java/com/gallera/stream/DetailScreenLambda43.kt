package com.gallera.stream

class DetailScreenLambda43(private val classId: Int, private val item: Item, private val onSeriesClick: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // Branch 0 expects a Person and every other classId an Item. A mismatch fails the
            // cast.
            0 -> detailScreenLambda12(item, onSeriesClick, p1 as Person)
            else -> detailScreenLambda13(item, onSeriesClick, p1 as Item)
        }
    }
}
