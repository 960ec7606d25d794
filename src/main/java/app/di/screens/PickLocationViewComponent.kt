package app.di.screens

import android.view.View
import io.reactivex.disposables.CompositeDisposable

/** Makes the picker's view ([PickLocationView]) over the controller's view, for MapPickLocationController. */
class PickLocationViewComponent {
    fun interface Factory {
        fun create(view: View, disposables: CompositeDisposable): PickLocationView
    }
}
