/*
 * Base presenter that binds to a view and returns a Disposable that ends that binding.
 */
package app.mvp

import io.reactivex.disposables.Disposable
import presentation.BaseViewModel

abstract class ViewPresenter<M, in T : SingleBinder<M>> : BaseViewModel() {

    public override fun onCleared() {
    }

    abstract fun bindView(uiView: T): Disposable
}
