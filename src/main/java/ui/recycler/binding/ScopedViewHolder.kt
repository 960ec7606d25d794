/*
 * View holder that gives each binding its own coroutine scope, created on first access as a
 * supervisor child of the parent's job. The scope is cancelled and dropped on rebind and on
 * unbind, so the next access creates a fresh one. Cancelling the parent cancels every holder's
 * scope.
 */
package ui.recycler.binding

import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.GroupieViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.OnItemLongClickListener

/**
 * parentScope must carry a Job, or reading bindScope throws.
 */
class ScopedViewHolder<T : ViewBinding> private constructor(binding: T, private val parentScope: CoroutineScope) :
    GroupieViewHolder<T>(binding) {
    private var _bindScope: CoroutineScope? = null

    override fun bind(
        item: Item<*>,
        itemClickListener: OnItemClickListener?,
        itemLongClickListener: OnItemLongClickListener?
    ) {
        // A holder still bound to an item cancels its work before switching to the new item.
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
        // The safe call covers bindings that never read bindScope.
        _bindScope?.cancel()
        _bindScope = null
    }

    // Created lazily as a child of the parent scope, running on the main dispatcher
    val bindScope: CoroutineScope
        get() = _bindScope ?: CoroutineScope(SupervisorJob(parentScope.coroutineContext.job) + Dispatchers.Main)
            .also { _bindScope = it }

    companion object {
        fun <T: ViewBinding> create(binding: T, parentScope: CoroutineScope) =
            ScopedViewHolder(binding, parentScope)
    }
}
