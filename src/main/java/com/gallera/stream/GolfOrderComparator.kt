/*
 * Sorts by ascending "order"; entries without one count as 999.
 */
package com.gallera.stream

import org.json.JSONObject

class GolfOrderComparator : Comparator<JSONObject> {
    override fun compare(a: JSONObject, b: JSONObject) = compareValues(a.optInt("order", 999), b.optInt("order", 999))
}
