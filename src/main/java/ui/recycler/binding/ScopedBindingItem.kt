/*
 * Item variant whose bind logic receives a per-binding coroutine scope taken from the holder. Work
 * launched there is cancelled on rebind or unbind. The factory hands the outer scope to each
 * holder as its parent.
 */
package ui.recycler.binding

import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope

abstract class ScopedBindingItem<T : ViewBinding>(scope: CoroutineScope) :
    BindingItem<T, ScopedViewHolder<T>>(ScopedBindingFactory(scope)) {
    override fun bind(
        holder: ScopedViewHolder<T>,
        position: Int
    ) {
        // Binding runs through the payload overload, which does not call this one.
        throw RuntimeException("Doesn't get called")
    }

    override fun bind(holder: ScopedViewHolder<T>, position: Int, payloads: List<Any>) {
        // Reading bindScope creates the scope if this binding has none yet.
        holder.binding.bindBinding(position, payloads, holder.bindScope)
    }

    abstract fun T.bindBinding(
        position: Int,
        payloads: List<Any>,
        bindScope: CoroutineScope,
    )

    class ScopedBindingFactory<T : ViewBinding>(private val scope: CoroutineScope) :
        BindingItemFactory<T, ScopedViewHolder<T>> {
        override fun create(binding: T): ScopedViewHolder<T> = ScopedViewHolder.create(binding, scope)
    }
}
