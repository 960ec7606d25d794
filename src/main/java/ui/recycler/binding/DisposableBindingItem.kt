/*
 * Item variant whose bind logic returns a Disposable, which is stored in the holder's composite.
 * The composite is cleared when the holder is rebound or unbound. The factory creates holders that
 * register their composite with the given container.
 */
package ui.recycler.binding

import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

abstract class DisposableBindingItem<T : ViewBinding>(disposableScope: DisposableContainer) :
    BindingItem<T, DisposableViewHolder<T>>(DisposableBindingFactory(disposableScope)) {
    override fun bind(
        holder: DisposableViewHolder<T>,
        position: Int
    ) {
        // All binding runs through the payload overload below, which never delegates here.
        throw RuntimeException("Doesn't get called")
    }

    override fun bind(
        holder: DisposableViewHolder<T>,
        position: Int,
        payloads: List<Any>
    ) {
        val disposables = holder.binding.bindDisposable(position, payloads)
        // Adding to the holder's composite ties this subscription's lifetime to the current
        // binding.
        holder.getDisposables().add(disposables)
    }

    abstract fun T.bindDisposable(
        position: Int,
        payloads: List<Any>
    ): Disposable

    private class DisposableBindingFactory<T : ViewBinding>(private val disposableScope: DisposableContainer) :
        BindingItemFactory<T, DisposableViewHolder<T>> {
        override fun create(binding: T): DisposableViewHolder<T> =
            DisposableViewHolder.create(binding, disposableScope)
    }
}
