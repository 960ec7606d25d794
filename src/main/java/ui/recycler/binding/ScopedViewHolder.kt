package ui.recycler.binding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import er.j_2
import er.l_2
import er.m_2

class ScopedViewHolder<T : g3.a_2> private constructor(binding: T, private val parentScope: CoroutineScope) :
    fr.a_2<T>(binding) {
    private var _bindScope: CoroutineScope? = null

    override fun bind(
        item: j_2<*>,
        itemClickListener: l_2?,
        itemLongClickListener: m_2?
    ) {
        // A non-null d() means an item was bound before; its coroutines are cancelled before the
        // new item is attached.
        if (getItem() != null) {
            cancelBindScope()
        }
        super.bind(item, itemClickListener, itemLongClickListener)
    }

    override fun unbind() {
        super.unbind()
        cancelBindScope()
    }

    private fun cancelBindScope() {
        // Nulling makes the next access create a fresh scope instead of returning a cancelled one.
        _bindScope?.cancel()
        _bindScope = null
    }

    // Created lazily as a child of the parent scope, running on the main dispatcher
    val bindScope: CoroutineScope
        get() = _bindScope ?: CoroutineScope(SupervisorJob(parentScope.coroutineContext.job) + Dispatchers.Main)
            .also { _bindScope = it }

    companion object {
        fun <T: g3.a_2> create(binding: T, parentScope: CoroutineScope) =
            ScopedViewHolder(binding, parentScope)
    }
}
