/*
 * Sorts by ascending "order"; entries lacking it count as 9.
 */
package com.gallera.stream

import org.json.JSONObject

class FightOrderComparator : Comparator<JSONObject> {
    override fun compare(a: JSONObject, b: JSONObject) = compareValues(a.optInt("order", 9), b.optInt("order", 9))
}
