package ui.recycler.binding

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.c_2

/**
 * Every holder created by this item registers its own container with disposableScope.
 */
abstract class DisposableBindingItem<T : g3.a_2>(disposableScope: c_2) :
    BindingItem<T, DisposableViewHolder<T>>(DisposableBindingFactory(disposableScope)) {
    override fun bind(
        holder: DisposableViewHolder<T>,
        position: Int
    ) {
        throw RuntimeException("Doesn't get called")
    }

    override fun bind(
        holder: DisposableViewHolder<T>,
        position: Int,
        payloads: List<Any>
    ) {
        // The returned disposable is added to the holder's container, which the holder empties on
        // rebind and in f().
        val disposables = holder.binding.bindDisposable(position, payloads)
        holder.getDisposables().add(disposables)
    }

    abstract fun T.bindDisposable(
        position: Int,
        payloads: List<Any>
    ): Disposable

    private class DisposableBindingFactory<T : g3.a_2>(private val disposableScope: c_2) :
        BindingItemFactory<T, DisposableViewHolder<T>> {
        override fun create(binding: T): DisposableViewHolder<T> =
            DisposableViewHolder.create(binding, disposableScope)
    }
}
