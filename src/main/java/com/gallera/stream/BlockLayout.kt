package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A user-editable list of blocks: which of them show and in what order, kept per profile in the
 * preferences [prefsName]. A fixed block always stays first; [defaultHidden] blocks start switched
 * off; [retired] ids of older versions are dropped from a stored order.
 */
abstract class BlockLayout @JvmOverloads constructor(
    private val prefsName: String,
    private val blocks: List<LayoutBlock>,
    private val defaultHidden: Set<String>,
    private val retired: Set<String> = emptySet(),
) {
    private val defaults = blocks.map { it.id }
    /** Every block id, hidden ones included, top to bottom. */
    var order: List<String> by mutableStateOf(normalized(defaults))
        private set
    private var hidden: Set<String> by mutableStateOf(defaultHidden)

    fun block(id: String): LayoutBlock? = blocks.firstOrNull { it.id == id }

    fun shown(id: String): Boolean = id !in hidden

    /** Reads the stored order and visibility; without a stored value the defaults stay. */
    fun init(context: Context) {
        val p = Profiles.sp(context, prefsName)
        p.getString("order", null)?.let { order = normalized(it.split(',')) }
        p.getString("hidden", null)?.let { hidden = it.split(',').filter { id -> id.isNotEmpty() }.toSet() }
    }

    fun setShown(context: Context, id: String, show: Boolean) {
        hidden = if (show) hidden - id else hidden + id
        save(context)
    }

    /** Moves [id] by [delta] places; a fixed block neither moves nor is passed, and the ends stop it. */
    fun move(context: Context, id: String, delta: Int) {
        val i = order.indexOf(id)
        val j = i + delta
        if (i < 0 || j !in order.indices || block(id)?.fixed == true || block(order[j])?.fixed == true) return
        order = order.toMutableList().apply { add(j, removeAt(i)) }
        save(context)
    }

    fun reset(context: Context) {
        order = normalized(defaults)
        hidden = defaultHidden
        save(context)
    }

    private fun save(context: Context) {
        Profiles.sp(context, prefsName).edit()
            .putString("order", order.joinToString(","))
            .putString("hidden", hidden.joinToString(","))
            .apply()
    }

    /** Known ids in the given order; blocks missing there join at their default place, fixed ones go first. */
    private fun normalized(ids: List<String>): List<String> {
        val out = ids.filter { it !in retired && block(it) != null }.distinct().toMutableList()
        defaults.forEachIndexed { i, id -> if (id !in out) out.add(minOf(i, out.size), id) }
        return out.sortedBy { if (block(it)?.fixed == true) 0 else 1 }
    }
}
