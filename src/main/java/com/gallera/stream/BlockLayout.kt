package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Which blocks of a screen show and in what order, kept in the prefs file [prefsName]. [blocks] is the
 * catalogue in its default order, [defaultHidden] the ids hidden until the user shows them, and
 * [retired] ids of former blocks that a stored order may still hold and that are dropped on load.
 * Fixed blocks always stay first.
 */
open class BlockLayout(
    private val prefsName: String,
    private val blocks: List<LayoutBlock>,
    private val defaultHidden: Set<String>,
    private val retired: Set<String> = emptySet(),
) {
    var order: List<String> by mutableStateOf(blocks.map { it.id })
        private set
    private var hidden: Set<String> by mutableStateOf(defaultHidden)

    private fun prefs(ctx: Context) = ctx.applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun init(ctx: Context) {
        val p = prefs(ctx)
        val stored = p.getString("order", null)?.split(',')?.filter { it.isNotBlank() && it !in retired }.orEmpty()
        // Blocks added since the order was stored go after the stored ones, in catalogue order.
        order = withFixedFirst(stored.filter { block(it) != null }.distinct() + blocks.map { it.id }.filter { it !in stored })
        hidden = p.getString("hidden", null)?.split(',')?.filter { it.isNotBlank() }?.toSet() ?: defaultHidden
    }

    fun block(id: String): LayoutBlock? = blocks.firstOrNull { it.id == id }

    fun shown(id: String): Boolean = id !in hidden

    fun setShown(ctx: Context, id: String, on: Boolean) {
        hidden = if (on) hidden - id else hidden + id
        save(ctx)
    }

    /** One step up (delta -1) or down (+1); fixed blocks and the ends of the list stay put. */
    fun move(ctx: Context, id: String, delta: Int) {
        val i = order.indexOf(id)
        val j = i + delta
        if (i < 0 || j !in order.indices || block(id)?.fixed == true || block(order[j])?.fixed == true) return
        order = order.toMutableList().also { it[i] = it[j]; it[j] = id }
        save(ctx)
    }

    fun reset(ctx: Context) {
        order = blocks.map { it.id }
        hidden = defaultHidden
        prefs(ctx).edit().clear().apply()
    }

    private fun withFixedFirst(ids: List<String>) = ids.sortedBy { if (block(it)?.fixed == true) 0 else 1 }

    private fun save(ctx: Context) {
        prefs(ctx).edit().putString("order", order.joinToString(",")).putString("hidden", hidden.joinToString(",")).apply()
    }
}
