/*
 * Packs two unrelated zero-argument actions into one class. The constructor used fixes classId and
 * decides what target and argument hold, and invoke casts them back on that basis.
 */
package com.gallera.stream

import androidx.savedstate.SavedStateRegistry

// classId 0 runs a list callback; classId 1 removes a saved state provider.
class HomeScreenLambda130 : Function0<Any?> {
    val classId: Byte
    /**
     * Holds the callback for classId 0 or the SavedStateRegistry for classId 1. The casts in
     * invoke hold only because each constructor sets a matching classId.
     */
    val target: Any?
    val flag: Boolean
    val argument: Any?

    constructor(items: List<*>, flag: Boolean, callback: Function1<*, *>) {
        this.classId = 0.toByte()
        this.target = callback
        this.flag = flag
        this.argument = items
    }

    constructor(flag: Boolean, registry: SavedStateRegistry, key: String) {
        this.classId = 1.toByte()
        this.flag = flag
        this.target = registry
        this.argument = key
    }

    override fun invoke(): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody5(argument as List<*>, flag, target as Function1<*, *>)
        else -> {
            val registry = target as SavedStateRegistry
            val key = argument as String
            // When flag is false this branch removes nothing and just returns Unit.
            if (flag) {
                val impl = registry.impl
                // The removal runs under the registry impl's lock, so it cannot interleave with
                // other code that also holds that lock while using keyToProviders.
                synchronized(impl.lock) {
                    impl.keyToProviders.remove(key)
                }
            }
            Unit
        }
    }
}
