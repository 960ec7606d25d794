/*
 * Binds the pick-location map screen's views to the MVI loop. Tapping the fab pushes MapIdle into
 * a relay that serves as the action stream, and tapping the first image dismisses the screen. Each
 * new state sets the fab's visibility and reports the permission result to the map handler. Each
 * LocationProvided effect passes its coordinate to the map handler as the selected location.
 * Helper methods move the bottom sheet between collapsed, expanded and hidden.
 */
package app.di.screens

import com.jakewharton.rxrelay2.PublishRelay
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.binding4.MapBinding
import app.di.screens.MapContract.MapAction
import app.di.screens.MapContract.MapEvent
import app.di.screens.MapContract.MapState
import app.mvi.UiBinder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class PickLocationView(
    val binding: MapBinding,
    private val navigation: MapContract.DismissListener,
    private val googleMapHandler: MapContract.MapListener,
) : MapContract {
    private val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(binding.frame)
    /**
     * A PublishRelay emits only to current subscribers and never terminates, so taps made before
     * the view model subscribes are lost.
     */
    private val intents: PublishRelay<MapAction> = PublishRelay.create()
    override fun actionStream(): Observable<MapAction> = intents
    override fun getDisposer(): Function<Observable<MapState>, Disposable> =
        UiBinder.uiReaction {
            binding.fab.isVisible = it.locationPermissionGranted
            googleMapHandler.onPermissionResult(it.locationPermissionGranted)
        }
    override fun effectReaction(): Function<Observable<MapEvent>, Disposable> = UiBinder.uiReaction {
        when (it) {
            is MapEvent.LocationProvided -> googleMapHandler.onLatLngSelected(it.location)
        }
    }

    init {
        with(binding) {
            firstImage.setOnClickListener {
                navigation.onDismiss()
            }
            fab.setOnClickListener {
                // MapIdle doubles as the "locate me" request that the view model combines with map
                // readiness and location state.
                intents.accept(MapAction.MapIdle)
            }
        }
    }

    fun collapseSheet() {
        bottomSheetBehavior.state = STATE_COLLAPSED
    }

    fun expandSheet() {
        bottomSheetBehavior.state = STATE_EXPANDED
    }

    fun hideSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Only swaps between collapsed and expanded; from any other state, such as hidden, dragging or
     * settling, it does nothing.
     */
    fun toggleSheet() {
        if (bottomSheetBehavior.state == STATE_COLLAPSED) bottomSheetBehavior.state = STATE_EXPANDED
        else if (bottomSheetBehavior.state == STATE_EXPANDED) bottomSheetBehavior.state =
            STATE_COLLAPSED
    }
}
