/*
 * Lets the user search for a place for one journey input, such as origin or destination, and hands
 * the chosen place to the controller that opened this screen. The constructor packs the query,
 * input type and recent-only flag into the args bundle, and the getters read them back after a
 * restore. After injection, the target controller becomes the selection listener. Places picked on
 * the map are pushed into the same itemClickRelay that list items use, and onItemClickSuccess
 * hides the keyboard and notifies the listener.
 */
package app.norretor.suggestion

import android.content.Context
import android.os.Bundle
import android.view.View
import com.xwray.groupie.Item as AdapterItem
import com.xwray.groupie.viewbinding.GroupieViewHolder as Wrapper
import app.binding4.ActionBinding
import app.bundle.BundleBuilder
import com.google.common.collect.ImmutableList
import app.di.screens.MapPickLocationController
import app.ext.hasLocationPermission
import app.ext.hideSoftKeyboard
import app.ext.showSoftKeyboard
import injection.inject as injectController
import app.journey.plan.JourneyInputType
import app.journey.plan.PlaceSelectionListener
import app.norretor.selection.PlaceSelectionListener as LocationPickListener
import app.resources.ResourceIds
import app.search.BaseSearchFragment
import app.norretor.ui.ItemClickResult
import app.ui.favorite.LabelProvider
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.norretor.PlaceSelection
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.norretor.toPlaceSelection
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import javax.inject.Inject
import suggestion.PlaceSelectionItem

internal class PlaceSearchFragment : BaseSearchFragment<PlaceSelection, ItemClickResult, PlaceSearchView,
    SuggestionBaseViewModel, ActionBinding>, LabelProvider, PlaceSearchView, LocationPickListener {

    companion object {
        const val ROW_SPAN_DEFAULT = 8
        /**
         * These are the bundle keys for the constructor arguments; the constructor writes them and
         * the getters below read them, so both sides must use the same key.
         */
        internal const val ARG_QUERY2 = "key.destinationQuery"
        internal const val ARG_INPUT_TYPE = "key.inputType"
        internal const val ARG_RECENT_ONLY = "key.defaultRecentOnly"
    }

    interface SubcomponentBuilder : AndroidInjector<PlaceSearchFragment> {

        abstract class Module : AndroidInjector.Factory<PlaceSearchFragment>
    }

    @Inject
    lateinit var suggestionBaseViewModel: SuggestionBaseViewModel

    /**
     * Opens the map picker with a vertical transition both ways and makes this fragment its
     * target, so a picked place can come back through onPlaceSelected.
     */
    override fun onPickFromMapItemClickedSuccessfully() {
        analyticsTracker.trackEvent("PlanShowChooseLocationAsOriginDestination")
        navigation.navController?.pushController(
            RouterTransaction.with(MapPickLocationController(null).apply { setTargetController(this@PlaceSearchFragment) })
                .popChangeHandler(VerticalChangeHandler())
                .pushChangeHandler(VerticalChangeHandler()))
    }

    /**
     * Reports false while no activity is attached.
     */
    override val isPermissionGranted: Boolean get() = activity?.hasLocationPermission() ?: false

    /**
     * Converts the map-picked place and feeds it into itemClickRelay, so it takes the same path as
     * a tapped list item.
     */
    override fun onPlaceSelected(place: PlanJourneySelection.Place) {
        analyticsTracker.trackEvent("PlanShowChooseLocationAsOriginDestination")
        itemClickRelay.accept(place.toPlaceSelection())
    }

    @JvmField
    var itemSelectionListener: PlaceSelectionListener? = null

    /**
     * Create instance of the controller.
     *
     * @param query Initial search query.
     * @param source Journey input type source.
     */

    internal constructor(targetController: Controller, query: String, source: JourneyInputType, recentOnly: Boolean)
        : super(
        BundleBuilder(Bundle())
        .putString(ARG_QUERY2, query)
        .putParcelable(ARG_INPUT_TYPE, source)
        .putBoolean(ARG_RECENT_ONLY, recentOnly)
        .build()) {
        // This is checked at construction because onViewCreated casts the target to
        // PlaceSelectionListener, so a target that is not a listener fails here.
        if (targetController !is PlaceSelectionListener) {
            throw RuntimeException("targetController should implement ItemSelectionListener to support click events")
        }
        setTargetController(targetController)
    }

    /**
     * Same as the constructor above, with an empty initial query.
     */
    constructor(targetController: Controller, source: JourneyInputType, recentOnly: Boolean) : this(targetController,
        "",
        source,
        recentOnly)


    /**
     * Default constructor for bundle based state restore.
     */
    @Suppress("unused")
    constructor(args: Bundle) : super(args)

    /**
     * A bundle without this key gives false.
     */
    override val isRecentOnly get() = args.getBoolean(ARG_RECENT_ONLY)

    /**
     * Clears focus and hides the keyboard first, then notifies the listener with the place and
     * this fragment's input type.
     */
    override fun onItemClickSuccess(model: PlaceSelection) {
        binding?.searchField?.clearFocus()
        binding?.searchField?.hideSoftKeyboard()
        itemSelectionListener?.onPlaceSelected(model, journeyInputType)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        injectController(this)
        // The listener is set before super.onViewCreated, so it is in place before the parent's
        // view setup. It is null only when the target controller is null.
        itemSelectionListener = targetController as PlaceSelectionListener?
        super.onViewCreated(view, savedViewState)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        val context = view.context
        // The keyboard is raised on attach only when location permission is missing.
        if (!context.hasLocationPermission()) {
            binding?.searchField?.run {
                showSoftKeyboard()
            }
        }
    }

    override val viewModel get() = suggestionBaseViewModel

    override val searchView: PlaceSearchView get() = this

    override val journeyInputType: JourneyInputType get() {
        // Throws IllegalArgumentException if the bundle lacks the input type.
        return requireNotNull(args.getParcelable<JourneyInputType>(ARG_INPUT_TYPE))
    }

    override val autofillHint: String get() = View.AUTOFILL_HINT_POSTAL_ADDRESS

    override fun createItems(items: ImmutableList<PlaceSelection>): List<AdapterItem<Wrapper<ActionBinding>>> {
        /*
         * Pick from map is only displayed if we don't have location permission.
         */
        val filteredItems =
            if (activityOrThrow.hasLocationPermission())
                // For example, with permission, [Recent A, PickFromMap, Recent B] becomes [Recent
                // A, Recent B]. Without permission, every item passes through unchanged.
                items.filter {
                    when (it.type) {
                        is PlaceSelection.Type.PickFromMap -> false
                        else -> true
                    }
                }
            else items
        return PlaceSelectionItem.createItems(filteredItems, itemClickRelay, searchEventRelay)
    }

    override fun getLabel(context: Context) = context.getString(ResourceIds.PLACE_SEARCH_LABEL)
    override val hintRes get() = ResourceIds.PLACE_SEARCH_HINT
}
