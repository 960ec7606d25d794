/*
 * Wraps a LocationFragment so a LocationViewHolder can be built over an inflated view: it binds
 * the view as a BottomSheetActionBinding and reads three values from the fragment's arguments.
 */
package app.norretor.locationdetail

import android.view.View
import app.binding4.BottomSheetActionBinding
import io.reactivex.disposables.CompositeDisposable

/** Builds the location sheet's screen over the fragment's view, from its arguments (LocationFragment.Arguments). */
class ViewModelBaseHolder(private val fragment: LocationFragment) {
    /**
     * The binding, target controller, title resource and optional header text resource are passed
     * by position, so their order must match LocationViewHolder's constructor.
     */
    fun createLocationDetails(view: View, disposables: CompositeDisposable): LocationViewHolder =
        LocationViewHolder(
            BottomSheetActionBinding.bind(view), LocationFragment.Arguments.targetController(fragment),
            LocationFragment.Arguments.titleResIdentifier(fragment), LocationFragment.Arguments.optionalHeaderTextResourceId(fragment),
        )
}
