/*
 * Recycler list item wired to a shared StateMachineViewModel. On each bind it builds a Screen from
 * the view binding and binds it to the view model. The result goes into a fresh
 * CompositeDisposable, which is also passed as the screen's scope and returned for disposal. Item
 * ids come from stableId().
 */
package app.mvi

import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import ui.recycler.binding.DisposableBindingItem

abstract class ScreenItem<T : ViewBinding, State : Any, Action : Any, Effect : Any>(
        val viewModel: StateMachineViewModel<State, Action, Effect>,
        scope: DisposableContainer) : DisposableBindingItem<T>(scope) {

    override fun T.bindDisposable(position: Int, payloads: List<Any>): Disposable =
            CompositeDisposable().also {
                it.add(viewModel.bind(createScreen(this, it)))
            }

    abstract fun createScreen(binding: T,
                              scope: DisposableContainer): Screen<State, Action, Effect>

    abstract fun stableId(): Long

    override fun getId() = stableId()
}
