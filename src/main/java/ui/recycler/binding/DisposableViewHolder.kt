/*
 * View holder that owns one composite for the subscriptions made while it is bound. At
 * construction the composite joins the outer container, so disposing that container disposes every
 * holder's subscriptions. The composite is cleared on each rebind and on unbind.
 */
package ui.recycler.binding

import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.OnItemLongClickListener
import com.xwray.groupie.viewbinding.GroupieViewHolder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.disposables.DisposableContainer

class DisposableViewHolder<T : ViewBinding> private constructor(binding: T, disposableScope: DisposableContainer) :
    GroupieViewHolder<T>(binding) {

    private val disposables = CompositeDisposable()

    init {
        disposableScope.add(disposables)
    }

    override fun bind(
        item: Item<*>,
        itemClickListener: OnItemClickListener?,
        itemLongClickListener: OnItemLongClickListener?
    ) {
        // getItem is non-null while the holder is still bound, so a rebind without unbind disposes
        // the previous item's work first.
        if (getItem() != null) {
            disposables.clear()
        }
        super.bind(item, itemClickListener, itemLongClickListener)
    }

    override fun unbind() {
        super.unbind()
        // clear disposes the contents but keeps the composite usable for the next bind.
        disposables.clear()
    }
    
    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    companion object {
        fun <T: ViewBinding> create(binding: T, disposableScope: DisposableContainer) =
            DisposableViewHolder(binding, disposableScope)
    }
}
