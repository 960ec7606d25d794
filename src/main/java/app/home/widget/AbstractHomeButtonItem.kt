/*
 * Base for home-screen list buttons. Each bind wraps the view in a StateViewBinding, runs the
 * subclass's suspending populateButton on the main dispatcher, and forwards every click on btn to
 * the shared relay as Unit. Both subscriptions sit in one CompositeDisposable that is handed back
 * to DisposableBindingItem, so they end together.
 */
package app.home.widget

import com.jakewharton.rxrelay2.Relay
import android.view.View
import app.lifecycle.LayoutIds
import app.ui.binding3.StateViewBinding
import com.jakewharton.rxbinding3.view.clicks
import com.google.android.material.button.MaterialButton
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxCompletable
import ui.recycler.binding.DisposableBindingItem

abstract class AbstractHomeButtonItem(private val clickRelay: Relay<Unit>, disposableScope: DisposableContainer) :
    DisposableBindingItem<StateViewBinding>(disposableScope) {
    
    abstract suspend fun populateButton(button: MaterialButton)


    override fun createBinding(view: View): StateViewBinding = StateViewBinding.bind(view)

    override fun StateViewBinding.bindDisposable(position: Int, payloads: List<Any>): Disposable =
        CompositeDisposable().apply {
            // Disposing the composite cancels a populateButton that is still suspended, such as a
            // slow icon load.
            this += rxCompletable(Dispatchers.Main) { populateButton(btn) }.subscribe()
            this += btn.clicks()
                .subscribe { clickRelay.accept(Unit) }
        }


    override fun getLayout(): Int = LayoutIds.home_button
}
