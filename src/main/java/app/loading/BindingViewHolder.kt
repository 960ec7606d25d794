/*
 * Base RecyclerView holder that keeps one view binding and routes all binding through bindTo. A
 * non-null item is bound and optionally made clickable, and a null item is cleared and made
 * unclickable.
 */
package app.loading

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder<Item, Binding : ViewBinding>(val binding: Binding) :
    RecyclerView.ViewHolder(binding.root) {

    abstract fun bindItem(item: Item, binding: Binding)

    open fun clearBinding(binding: Binding) = Unit

    /**
     * The click lambda captures this item, and a missing listener clears any listener left from
     * the holder's earlier recycled use.
     */
    fun bindTo(item: Item?, onItemClickListener: ((Item, View) -> Unit)? = null) {
        if (item != null) {
            bindItem(item, binding)
            if (onItemClickListener != null) {
                binding.root.setOnClickListener { onItemClickListener.invoke(item, it) }
            } else {
                binding.root.setOnClickListener(null)
                binding.root.isClickable = false
            }
        } else {
            clearBinding(binding)
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
        }
    }
}
