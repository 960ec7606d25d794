/*
 * Plain item variant whose holders are ordinary GroupieViewHolder instances with no lifetime
 * handling. Binding calls the subclass's extension with the position and payloads.
 */
package ui.recycler.binding

import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.GroupieViewHolder

abstract class ViewBindingItem<T : ViewBinding> : BindingItem<T, GroupieViewHolder<T>> {
    constructor() : super(ViewBindingFactory())
    constructor(id: Long) : super(id, ViewBindingFactory())

    override fun bind(holder: GroupieViewHolder<T>, position: Int) {
        // It is unreached through the payload overload below, which never delegates here.
        throw RuntimeException("Doesn't get called")
    }

    override fun bind(
        holder: GroupieViewHolder<T>,
        position: Int,
        payloads: List<Any>
    ) {
        holder.binding.bindBinding(position, payloads)
    }

    abstract fun T.bindBinding(
        position: Int,
        payloads: List<Any>
    )

    class ViewBindingFactory<T : ViewBinding> : BindingItemFactory<T, GroupieViewHolder<T>> {
        // The factory keeps no state and wraps each binding in a new holder.
        override fun create(binding: T): GroupieViewHolder<T> = GroupieViewHolder(binding)
    }
}
