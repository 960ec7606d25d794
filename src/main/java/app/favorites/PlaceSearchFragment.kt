/*
 * Hosts the place search for home/work favourites and journey endpoints, backed by
 * FavoriteAddressViewModel. Dependencies are injected in onViewCreated before the base class sets
 * up the view, and the viewModel override exposes the injected instance. Entries are filtered by
 * map support and then turned into list items wired to pickedPlaceSubject and
 * suggestionStateSubject. The screen title and the analytics event after a selection both depend
 * on journeyInputType.
 */
package app.favorites

import android.os.Bundle
import android.view.View
import app.binding4.ActionBinding
import app.ext.isMapUnsupported
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder
import injection.inject
import app.journey.plan.JourneyInputType
import app.resources.ResourceIds
import app.norretor.suggestion.AddressShortcutFragment
import app.norretor.suggestion.PlaceSearchView
import com.google.common.collect.ImmutableList
import com.velrilia.mobility.app.norretor.PlaceSelection
import dagger.android.AndroidInjector
import javax.inject.Inject
import suggestion.PlaceSelectionItem

internal class PlaceSearchFragment : app.norretor.suggestion.AddressShortcutFragment, PlaceSearchView {
    constructor(source: JourneyInputType, recentOnly: Boolean) : super(
        source,
        recentOnly
    )

    constructor(args: Bundle) : super(args)

    /**
     * Set by inject(this) in onViewCreated; reading viewModel before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var favoriteAddressViewModel: FavoriteAddressViewModel

    override val viewModel: FavoriteAddressViewModel
        get() = favoriteAddressViewModel

    /**
     * The base class returns the selection first. Afterwards only the home and work inputs record
     * a "stored" analytics event; journey inputs record nothing.
     */
    override fun returnPlaceSelection(model: PlaceSelection) {
        super.returnPlaceSelection(model)
        when (journeyInputType) {
            JourneyInputType.MORE_HOME -> analyticsTracker.trackEvent("MoreFavouriteHomeStored")
            JourneyInputType.MORE_WORK -> analyticsTracker.trackEvent("MoreFavouriteWorkStored")
            else -> Unit
        }
    }

    override fun buildSections(items: ImmutableList<PlaceSelection>): List<Item<GroupieViewHolder<ActionBinding>>> {
        // Pick-from-map entries are left out when maps are unsupported
        return if (activityOrThrow.isMapUnsupported()) {
            items.filterNot { it.type is PlaceSelection.Type.PickFromMap }
        } else {
            items
        }.let {
            // Each remaining entry becomes a list item wired to pickedPlaceSubject and
            // suggestionStateSubject.
            PlaceSelectionItem.createItems(
                it,
                pickedPlaceSubject,
                suggestionStateSubject
            )
        }
    }

    /**
     * Origin and destination share one title; home and work each have their own.
     */
    override val titleResId: Int get() = when (journeyInputType) {
        JourneyInputType.JOURNEY_ORIGIN, JourneyInputType.JOURNEY_DESTINATION ->
            ResourceIds.journeyPlaceTitle
        JourneyInputType.MORE_HOME ->
            ResourceIds.homePlaceTitle
        JourneyInputType.MORE_WORK ->
            ResourceIds.workPlaceTitle
    }

    /**
     * Dagger AndroidInjector contract for this fragment, with an abstract factory class for
     * building it.
     */
    interface PlaceSearchFragmentComponent : AndroidInjector<PlaceSearchFragment> {
        abstract class PlaceSearchFragmentComponentBuilder :
            AndroidInjector.Factory<PlaceSearchFragment>
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // Injection must come before super.onViewCreated so favoriteAddressViewModel is set before
        // any base-class setup reads viewModel.
        inject(this)
        super.onViewCreated(view, savedViewState)
    }
}
