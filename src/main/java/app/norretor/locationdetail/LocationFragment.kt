/*
 * Shows the picked-location bottom sheet, reading its button label, optional header text and
 * coordinates from the argument bundle through PickedLocationNavDirection. Dependencies are
 * injected when the context becomes available. When the view is created, the injected factory
 * builds a screen object for the view and the fragment's disposables, and the view model binds to
 * it. The resulting subscription joins those disposables, so it lives as long as they do. The
 * Arguments companion repeats the same values as functions taking the fragment, and resolves the
 * fragment's target controller as a place-selection listener.
 */
package app.norretor.locationdetail

import android.content.Context
import android.os.Bundle
import android.view.View
import app.binding4.BottomSheetActionBinding
import injection.inject
import app.nav.PickedLocationNavDirection
import app.tracking.Tracker
import app.norretor.selection.PlaceSelectionListener
import dagger.Subcomponent
import dagger.android.AndroidInjector
import javax.inject.Inject
import mu.KotlinLogging

class LocationFragment(args: Bundle) : app.base.BaseBindingFragment<BottomSheetActionBinding>(args) {

    private val layoutRes: Int = app.resources.R.layout.bottom_sheet_action

    /**
     * Uses the button id from the bundle, or the generic select-location string when the bundle
     * has none.
     */
    val titleResIdentifier: Int
        get() = PickedLocationNavDirection.getButtonResId(args) ?: app.resources.R.string.location_select_action

    /**
     * Null when no header was passed; the view holder then hides the subtitle.
     */
    val optionalHeaderTextResourceId: Int?
        get() = PickedLocationNavDirection.getHeaderTextResId(args)

    val primaryCoordinate: Float
        get() = PickedLocationNavDirection.getLatitude(args)

    val secondaryCoordinate: Float
        get() = PickedLocationNavDirection.getLongitude(args)

    @Inject
    internal lateinit var viewComponentFactory: ViewModelBaseHolder

    @Inject
    internal lateinit var flowRouter: Tracker

    @Inject
    internal lateinit var viewModel: PickedLocationDetailsViewModel

    override val layoutId: Int get() = layoutRes

    override fun createBinding(view: View): BottomSheetActionBinding = BottomSheetActionBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val locationViewModel = viewComponentFactory.createLocationDetails(view, getDisposables())
        // bind returns a disposable; adding it here ties the subscription to the fragment's
        // disposables instead of leaving it unowned.
        val subscription = viewModel.bind(locationViewModel)
        getDisposables().add(subscription)
    }

    // Injects dependencies only once, while the view model is still unset.
    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        if (!::viewModel.isInitialized) {
            inject(this)
        }
    }

    @Subcomponent
    interface Injector : AndroidInjector<LocationFragment> {

        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<LocationFragment>

    }

    abstract class Arguments {

        companion object {

            /**
             * Returns the target controller only when it is set and its runtime class implements
             * PlaceSelectionListener; a missing target or one of another type gives null, and the
             * latter case is logged as a warning first.
             */
            fun targetController(controller: LocationFragment): PlaceSelectionListener? {
                val logger = KotlinLogging.logger {}
                val targetController = controller.targetController
                if (targetController != null) {
                    val listener = if (PlaceSelectionListener::class.java.isAssignableFrom(targetController.javaClass)) {
                        targetController as PlaceSelectionListener
                    } else {
                        logger.warn { "$targetController does not implement interface of type=${PlaceSelectionListener::class.java}" }
                        null
                    }
                    if (listener != null) {
                        return listener
                    }
                }
                logger.debug { "$controller targetController was null" }
                return null
            }

            fun titleResIdentifier(controller: LocationFragment): Int {
                return controller.titleResIdentifier
            }

            fun optionalHeaderTextResourceId(controller: LocationFragment): Int? {
                return controller.optionalHeaderTextResourceId
            }

            fun primaryCoordinate(controller: LocationFragment): Float {
                return controller.primaryCoordinate
            }

            fun secondaryCoordinate(controller: LocationFragment): Float {
                return controller.secondaryCoordinate
            }

        }

    }

    companion object

}
