/*
 * Binds the bottom sheet to the location screen. Each LocationState rewrites the footer and title
 * texts, taps on the action button go out as NavigationEvent.Close on the action stream, and a
 * LocationEvent.GoTo effect is passed to the place-selection listener. The constructor does the
 * one-time setup of insets, button label and header, so state updates touch only the two text
 * views.
 */
package app.norretor.locationdetail

import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.binding4.BottomSheetActionBinding
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.R
import app.norretor.selection.PlaceSelectionListener
import app.ui.applyInsets
import app.ui.util.formatDistance
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class LocationViewHolder(
    private val binding: BottomSheetActionBinding,
    private val listener: PlaceSelectionListener?,
    @param:StringRes @field:StringRes private val buttonResId: Int,
    @StringRes private val headerTextResId: Int?,
) : Screen<LocationState, NavigationEvent, LocationEvent> {

    /**
     * A PublishRelay keeps no history, so a tap made before anyone subscribes to actionStream is
     * dropped.
     */
    private val eventRelay: PublishRelay<NavigationEvent> = PublishRelay.create()

    override fun actionStream(): Observable<NavigationEvent> = eventRelay

    init {
        binding.root.applyInsets { insets ->
            updatePadding(bottom = insets.accumulatedPaddingBottom)
        }

        // The action button sends Close: the view model hands the place on (LocationEvent.GoTo).
        binding.actionButton.setOnClickListener { eventRelay.accept(NavigationEvent.Close) }
        binding.actionButton.setText(buttonResId)

        // The subtitle shows only when a header id was given; otherwise it is hidden.
        headerTextResId?.let {
            binding.subtitleText.setText(headerTextResId)
            binding.subtitleText.isVisible = true
        } ?: run {
            binding.subtitleText.isVisible = false
        }
    }

    /**
     * With no listener the GoTo effect does nothing.
     */
    override fun effectReaction() = UiBinder.uiReaction<LocationEvent> {
        when (it) {
            is LocationEvent.GoTo -> listener?.onPlaceSelected(it.place)
        }
    }

    override fun getDisposer() = UiBinder.uiReaction<LocationState> { state ->

            val context = binding.root.context

            when (state) {
                is LocationState.Content -> {
                    // A null name shows the no-location-found text instead.
                    binding.footerText.text = state.locationName ?: context.getString(R.string.action_no_location_found)
                    // A distance is formatted by formatDistance and put into the walking-distance
                    // string with String.format; a null distance clears the title.
                    binding.titleText.text = state.distance?.let { distance ->
                        context.getString(R.string.action_walking_distance_away).format(context.formatDistance(distance))
                    }
                }

                LocationState.Placeholder.Offline -> {
                    binding.footerText.text = context.getString(R.string.action_location_offline)
                    binding.titleText.text = context.getString(R.string.no_internet_connection)
                }

                LocationState.Placeholder.Unavailable -> {
                    binding.footerText.text = context.getString(R.string.action_location_unavailable)
                    binding.titleText.text = context.getString(R.string.currently_unavailable)
                }

                LocationState.Searching -> {
                    binding.footerText.text = context.getString(R.string.action_searching_location)
                    // Clears any title left from an earlier state.
                    binding.titleText.text = null
                }
            }
        }
}
