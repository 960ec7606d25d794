/*
 * Shows a search field, turns its debounced text into a query stream for the view model, and
 * renders the view model's search states as a result list, a message panel or a toast. The view
 * model is bound to this controller in onViewCreated. It reads the relays and query stream through
 * the PlaceSearchView members, and state comes back through the reactions built by getDisposer and
 * itemClickConsumer. A chosen place leaves by one of two paths. When returnKey is set, it is sent
 * as a navigation result and the back stack is popped. Otherwise it goes to the target controller
 * and this controller is popped from its router.
 */
package app.norretor.suggestion

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.binding4.ActionBinding
import app.binding4.SearchFormBinding
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setNavigationResultX
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import injection.inject
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityEnabled
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import app.favorites.PlaceSearchFragment
import app.journey.plan.JourneyInputType
import app.journey.plan.PlanSuggestionRoute
import app.journey.plan.PlaceSelectionListener as SuggestionResultListener
import divider.DividerStyle
import app.mvi.UiBinder
import app.mvp.ModelHolder
import app.di.screens.MapPickLocationController
import app.resources.ResourceIds
import app.search.SearchUiModel
import app.theme.AppColors
import app.tracking.Tracker
import app.norretor.selection.PlaceSelectionListener
import app.norretor.ui.ItemClickEvent
import app.norretor.ui.ItemClickResult
import app.ui.expandTouchTarget
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui.text.styledText
import app.ui3.DividerItemDecoration
import com.bluelinelabs.conductor.RouterTransaction
import app.bundle.BundleBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.google.common.collect.ImmutableList
import com.velrilia.mobility.app.norretor.PlaceSelection
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.norretor.toPlaceSelection
import com.velrilia.mobility.app.norretor.toPlanJourneySelection
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import navigation.NavigationHost
import suggestion.PlaceSelectionItem
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/*
 * Place search screen: shows suggestions for the typed query and hands the chosen place
 * back either as a navigation result or to the target controller.
 */
open class PlaceSuggestionController : BaseBindingFragment<SearchFormBinding>,
    ModelHolder, PlaceSearchView,
    PlaceSelectionListener {

    /**
     * Filled by inject(this) in onContextAvailable and read through viewModel, which subclasses
     * may override to bind a different instance.
     */
    @Inject
    lateinit var suggestionBaseViewModel: SuggestionBaseViewModel

    /**
     * navController may be null, and then every push in this class silently does nothing.
     */
    @Inject
    lateinit var navigation: NavigationHost

    @Inject
    lateinit var analyticsTracker: Tracker

    /**
     * Taken from targetController at the end of onViewCreated and used only on the path without a
     * returnKey.
     */
    private var resultListener: SuggestionResultListener? = null
    /**
     * Assigned in onViewCreated and returned by queryChanges, so reading it before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var queryObservable: Observable<String>
    /**
     * Both the adapter and its single section are rebuilt on every onViewCreated. Success states
     * replace the section's contents wholesale.
     */
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var section: Section

    private val selectionSubject: Relay<PlaceSelection> = PublishRelay.create()
    /**
     * Fed both by result rows (through createItems) and by onPlaceSelected, and exposed as
     * itemClicks. A PublishRelay keeps no history, so places accepted before anyone subscribes are
     * lost.
     */
    val pickedPlaceSubject: Relay<PlaceSelection> = PublishRelay.create()
    /**
     * Passed to the result rows so their click events reach the view model through
     * itemClickEvents.
     */
    val suggestionStateSubject: Relay<ItemClickEvent> = PublishRelay.create()

    // Key of the route waiting for the result; null when the result goes to the target controller.
    private val returnKey: String? = PlanSuggestionRoute.getReturnResultToRoute(args)

    override val layoutId: Int = DividerStyle.suggestionLayout

    /**
     * getModel and the bindView call both go through this property, so an override changes which
     * view model drives the screen.
     */
    open val viewModel: SuggestionBaseViewModel
        get() = suggestionBaseViewModel

    override fun getModel() = viewModel

    val suggestionCallbacks: PlaceSearchView
        get() = this

    /**
     * Same string as Android's postal-address autofill hint constant.
     */
    val autofillHint: String
        get() = "postalAddress"

    val hintResId: Int
        get() = ResourceIds.searchHint

    open val titleResId: Int
        get() = ResourceIds.journeyPlaceTitle

    /**
     * Recomputed from args on every read rather than cached.
     */
    override val journeyInputType: JourneyInputType
        get() = PlanSuggestionRoute.getInputType(args)

    override val isRecentOnly: Boolean
        get() = PlanSuggestionRoute.isRecentOnly(args)

    override fun favouriteToggles(): Observable<PlaceSelection> = selectionSubject

    override fun itemClicks(): Observable<PlaceSelection> = pickedPlaceSubject

    override val itemClickEvents: Observable<ItemClickEvent>
        get() = suggestionStateSubject

    override fun queryChanges(): Observable<String> = queryObservable

    /**
     * Builds args holding only the input type, stored as its toString name, and the recent-only
     * flag.
     */
    constructor(source: JourneyInputType, isRecentOnly: Boolean) : super(
        BundleBuilder(Bundle())
            .putString("key.inputType", source.toString())
            .putBoolean("key.defaultRecentOnly", isRecentOnly)
            .build()
    )

    constructor(args: Bundle) : super(args)

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // Runs after super so the base class has the context before dependencies are injected.
        inject(this)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // A new adapter is needed per view, because the recycler view from the previous view is
        // gone.
        groupAdapter = GroupAdapter()
        section = Section()
        groupAdapter.add(section)

        binding?.run {
            toolbar.setToolbarTitleRes(titleResId)
            // Closing follows the same two exits as returnPlaceSelection but delivers no result.
            toolbar.setCloseNavigation {
                if (returnKey != null) {
                    findNavControllerForFragment()?.popBackStack()
                } else {
                    router.popController(this@PlaceSuggestionController)
                }
            }
            recyclerView.adapter = groupAdapter
            searchInput.setAutofillHints(autofillHint)
            recyclerView.setLayoutManager(LinearLayoutManager(view.context))
            searchInput.setHint(hintResId)
            // Throws if the input layout has no EditText attached.
            val editText = searchInput.editText!!
            // textChanges emits the current text on subscribe, then every change. The debounce
            // passes a value only after 400 ms without a newer one, so typing "a" then "ab" within
            // that window yields just "ab", delivered on a computation thread.
            // publish().refCount() shares one text-watcher subscription among all subscribers and
            // drops it when the last one disposes.
            queryObservable = editText.textChanges()
                .debounce(400L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .map { sequence -> sequence.orEmptyString() }
                .publish().refCount()
            clearSearch.expandTouchTarget()
            // Clearing the text produces a text change, so the view model later receives an empty
            // query. Errors are only logged, and they end the click subscription.
            getDisposables().add(
                clearSearch.clicks().subscribe(
                    {
                        searchInput.editText!!.text.clear()
                    },
                    { e: Throwable ->
                        UiLogHolder.uiLogger.error(e) { "SuggestionBaseController clearSearch Click stream onError." }
                    }
                )
            )
            // Must come after queryObservable is assigned, since binding may read queryChanges.
            // The returned disposable is released with the controller's other subscriptions.
            getDisposables().add(viewModel.bindView(suggestionCallbacks))
            // Draws a divider above each suggestion-item row except the first one, and skips rows
            // of other view types.
            val dividerItemDecoration = DividerItemDecoration.Builder()
                .setDivider(recyclerView.context, AppColors.divider)
                .setPosition(DividerItemDecoration.Position.ABOVE_EACH_CHILD_NOT_FIRST)
                .setChildTypes(DividerStyle.suggestionItem)
                .build()
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
        // Throws ClassCastException if a target controller is set but does not implement the
        // listener. No target leaves it null.
        resultListener = targetController as SuggestionResultListener?
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The keyboard is raised automatically only when accessibility is off. Otherwise focus is
        // cleared and no keyboard appears.
        if (!view.context.isAccessibilityEnabled()) {
            binding?.searchInput?.showSoftKeyboard()
        } else {
            binding?.searchInput?.clearFocus()
        }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        view.hideSoftKeyboard()
    }

    override fun onDestroyView(view: View) {
        // Done before super, while binding is still available.
        binding?.searchInput?.clearFocus()
        super.onDestroyView(view)
    }

    override fun createBinding(view: View): SearchFormBinding {
        return SearchFormBinding.bind(view)
    }

    override fun onPlaceSelected(place: PlanJourneySelection.Place) {
        analyticsTracker.trackEvent("PlanShowChooseLocationAsOriginDestination")
        // Converts the place and pushes it into the same relay as row clicks, so it reaches the
        // view model just like a tapped suggestion.
        pickedPlaceSubject.accept(place.toPlaceSelection())
    }

    /**
     * Open so subclasses can supply other rows. The unchecked cast is not checked at runtime for
     * element types, so a mismatch surfaces only where items are used.
     */
    open fun buildSections(items: ImmutableList<PlaceSelection>): List<Item<com.xwray.groupie.viewbinding.GroupieViewHolder<ActionBinding>>> {
        @Suppress("UNCHECKED_CAST")
        return PlaceSelectionItem.createItems(items, pickedPlaceSubject, suggestionStateSubject)
                as List<Item<com.xwray.groupie.viewbinding.GroupieViewHolder<ActionBinding>>>
    }

    override val isPermissionGranted: Boolean get() {
        // Reports false when the controller has no activity.
        return activity?.isAccessibilityEnabled() ?: false
    }

    /**
     * Builds the reaction that renders each ItemClickResult. Message states hide the list and show
     * a title and body. Success shows the list. Failure states only toast, and click states
     * navigate or return a place.
     */
    override fun getDisposer(): Function<Observable<ItemClickResult>, Disposable> {
        return UiBinder.uiReaction { uiModel: ItemClickResult ->
            UiLogHolder.uiLogger.debug { "uiModel=$uiModel" }
            // Results arriving after the view is destroyed are dropped.
            val localBinding = binding ?: return@uiReaction
            // Every non-Loading state hides the spinner, including the toast and navigation
            // states.
            localBinding.progressBar.visibility =
                if (uiModel.state is SearchUiModel.SearchState.Loading) View.VISIBLE else View.GONE
            when (val state = uiModel.state) {
                is SearchUiModel.SearchState.Message.Error -> {
                    localBinding.recyclerView.visibility = View.GONE
                    localBinding.messageTitle.visibility = View.VISIBLE
                    localBinding.messageBody.visibility = View.VISIBLE
                    // Throws if the controller is no longer attached to an application context.
                    val title = applicationContext!!.getString(ResourceIds.errorTitle)
                    localBinding.messageTitle.text = localBinding.messageTitle.styledText(title)
                    localBinding.messageBody.setText(ResourceIds.errorMessage)
                }

                is SearchUiModel.SearchState.Message.Empty -> {
                    localBinding.recyclerView.visibility = View.GONE
                    localBinding.messageTitle.visibility = View.VISIBLE
                    localBinding.messageBody.visibility = View.VISIBLE
                    val title = applicationContext!!.getString(ResourceIds.emptyResultTitle)
                    localBinding.messageTitle.text = localBinding.messageTitle.styledText(title)
                    localBinding.messageBody.setText(ResourceIds.genericFailureMessage)
                }

                is SearchUiModel.SearchState.Loading,
                is SearchUiModel.SearchState.Idle -> Unit

                is SearchUiModel.SearchState.Success<*> -> {
                    localBinding.messageTitle.visibility = View.GONE
                    localBinding.messageBody.visibility = View.GONE
                    localBinding.recyclerView.visibility = View.VISIBLE
                    @Suppress("UNCHECKED_CAST")
                    section.update(buildSections(state.items as ImmutableList<PlaceSelection>))
                    val resources = localBinding.root.context.resources
                    val string: String = when (state) {
                        is SearchUiModel.SearchState.Success.SuccessWithItems<*> ->
                            resources.getString(ResourceIds.resultsWithItemsDescription)

                        is SearchUiModel.SearchState.Success.SuccessEmpty<*> ->
                            resources.getString(ResourceIds.resultsEmptyDescription)
                    }
                    // Lets accessibility services announce whether the result has items.
                    ViewCompat.setStateDescription(localBinding.recyclerView, string)
                }

                is SearchUiModel.SearchState.Retry -> {
                    localBinding.recyclerView.visibility = View.GONE
                    localBinding.messageTitle.visibility = View.VISIBLE
                    localBinding.messageBody.visibility = View.VISIBLE
                    val title = applicationContext!!.getString(ResourceIds.retryTitle)
                    localBinding.messageTitle.text = localBinding.messageTitle.styledText(title)
                    localBinding.messageBody.setText(ResourceIds.retryMessage)
                }

                is SearchUiModel.SearchState.Refresh -> Unit

                is SearchUiModel.SearchState.ItemClick.ItemClickFailure.FailureUnknown -> {
                    Toast.makeText(
                        applicationContext,
                        ResourceIds.unknownFailureMessage,
                        Toast.LENGTH_LONG
                    ).show()
                }

                is SearchUiModel.SearchState.ItemClick.ItemClickFailure.FailureGeneric -> {
                    Toast.makeText(
                        applicationContext,
                        ResourceIds.genericFailureMessage,
                        Toast.LENGTH_LONG
                    ).show()
                }

                is SearchUiModel.SearchState.ItemClick.ItemClickFailure.FailureOffline -> {
                    Toast.makeText(
                        applicationContext,
                        ResourceIds.offlineFailureMessage,
                        Toast.LENGTH_LONG
                    ).show()
                }

                is SearchUiModel.SearchState.ItemClick.ItemClickFailure.FailureTimeout -> {
                    Toast.makeText(
                        applicationContext,
                        ResourceIds.timeoutFailureMessage,
                        Toast.LENGTH_LONG
                    ).show()
                }

                is SearchUiModel.SearchState.ItemClick.ItemClickSuccess<*> -> {
                    // Assumes the success model is a PlaceSelection, and leaves the screen through
                    // returnPlaceSelection.
                    returnPlaceSelection(state.model as PlaceSelection)
                }

                SearchUiModel.SearchState.ItemClick.HomeClick -> {
                    navigateToHome()
                }

                SearchUiModel.SearchState.ItemClick.WorkClick -> {
                    navigateToWork()
                }

                SearchUiModel.SearchState.ItemClick.PickFromMapClick -> {
                    openLocationChooser()
                }

                is SearchUiModel.SearchState.ItemClick.ItemClickFailure.FailureIgnored -> Unit

                else -> UiLogHolder.uiLogger.debug {
                    "Ignoring uiModel state: " + uiModel.state
                }
            }
        }
    }

    override val itemClickConsumer: Function<Observable<PlaceSelection>, Disposable> get() {
        // Home and Work selections open their editors. Every other listed type is only logged.
        return UiBinder.uiReaction { selection: PlaceSelection ->
            when (selection.type) {
                is PlaceSelection.Type.Home -> navigateToHome()
                is PlaceSelection.Type.Work -> navigateToWork()
                is PlaceSelection.Type.MyLocation,
                is PlaceSelection.Type.Place,
                is PlaceSelection.Type.RecentSelection,
                is PlaceSelection.Type.Stop,
                is PlaceSelection.Type.Unknown ->
                    UiLogHolder.uiLogger.warn { "editHomeWork called with unsupported type=$selection" }

                is PlaceSelection.Type.PickFromMap -> throw NotImplementedError()
            }
        }
    }

    fun navigateToHome() {
        // Opens a place search in home-editing mode, animated vertically in both directions.
        navigation.navController?.pushController(
            RouterTransaction.with(PlaceSearchFragment(JourneyInputType.MORE_HOME, true))
                .pushChangeHandler(VerticalChangeHandler())
                .popChangeHandler(VerticalChangeHandler())
        )
    }

    fun navigateToWork() {
        // Same as navigateToHome but in work-editing mode.
        navigation.navController?.pushController(
            RouterTransaction.with(PlaceSearchFragment(JourneyInputType.MORE_WORK, true))
                .pushChangeHandler(VerticalChangeHandler())
                .popChangeHandler(VerticalChangeHandler())
        )
    }

    open fun returnPlaceSelection(model: PlaceSelection) {
        // Focus and keyboard are dropped before the screen is left, so the keyboard does not stay
        // open over the previous screen.
        binding?.searchInput?.clearFocus()
        binding?.searchInput?.hideSoftKeyboard()

        if (returnKey != null) {
            // Sends the place, converted to a journey selection and tagged with this screen's
            // input type. If the view is already gone, no result is set, but the stack is still
            // popped.
            view?.setNavigationResultX(
                returnKey,
                PlanSuggestionRoute.PlanSuggestionResult(model.toPlanJourneySelection(), journeyInputType),
                "returnResultToRoute"
            )
            findNavControllerForFragment()?.popBackStack()
        } else {
            // With no listener, the controller is popped without delivering anything.
            resultListener?.onPlaceSelected(model, journeyInputType)
            router.popController(this)
        }
    }

    open fun openLocationChooser() {
        // Only origin and destination inputs are tracked. Home and work editing open the map
        // without an event.
        when (journeyInputType) {
            JourneyInputType.JOURNEY_ORIGIN,
            JourneyInputType.JOURNEY_DESTINATION -> {
                analyticsTracker.trackEvent("PlanShowChooseLocationAsOriginDestination")
            }

            JourneyInputType.MORE_HOME,
            JourneyInputType.MORE_WORK -> Unit
        }
        // Registers this controller as the map picker's target controller.
        val selectResultFragment = MapPickLocationController(null).apply { targetController = this@PlaceSuggestionController }
        navigation.navController?.pushController(
            RouterTransaction.with(selectResultFragment)
                .pushChangeHandler(VerticalChangeHandler())
                .popChangeHandler(VerticalChangeHandler())
        )
    }
}
