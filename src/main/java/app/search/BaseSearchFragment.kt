/*
 * Abstract base for a search screen, where subclasses supply the view model, hint texts and row
 * items, and get typing, rendering and navigation shared. onViewCreated builds a single-Section
 * adapter and a debounced, trimmed, shared query stream from the search field, then binds the view
 * model to searchView. The view model reads queries, item clicks and favourite toggles through the
 * SelectionView methods and answers with UiModel values. getDisposer renders each one as list
 * content, message texts, toasts or navigation. Home, work and pick-from-map choices open screens
 * through navigation, whether they come from a PlaceSelection or a UiModel state.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.tracking.Tracker as AnalyticsTracker
import app.base.BaseBindingFragment
import injection.inject
import app.favorites.PlaceSearchFragment as EditFavoritePlaceController
import app.ui.applyInsets
import app.loading.LoadingIndicatorView
import app.loading.showLoading
import favourites.Favouritable as Diffable
import navigation.NavigationHost as Navigation
import app.places.PlaceSelectionConsumer
import app.mvi.UiBinder as ObservableBinder
import app.search.SearchUiModel.SearchState as State
import app.norretor.ui.ItemClickEvent as SearchEvent
import app.journey.plan.JourneyInputType as EntryPoint
import dk.velrilia.projects.dart.R
import app.binding4.SearchBinding
import app.ui3.DividerItemDecoration as DividerDecoration
import divider.DividerStyle
import app.ext.announce
import app.ext.hideSoftKeyboard as hideKeyboard
import app.ext.isAccessibilityEnabled as isScreenReaderEnabled
import app.ext.showSoftKeyboard as showKeyboard
import app.ui.text.styledText as asHeading
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.common.collect.ImmutableList
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.mobility.app.norretor.PlaceSelection
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import mu.KotlinLogging
import dk.velrilia.projects.dart.R as DesignR
import dk.velrilia.projects.dart.R as ResourcesR
import com.xwray.groupie.viewbinding.GroupieViewHolder as BindingGroupieViewHolder

private val logger = KotlinLogging.logger {}

/**
 * Model is the result type shown as rows, and ItemViewBinding is the row binding that createItems
 * builds against.
 */
abstract class BaseSearchFragment<Model : Diffable<Model>, UiModel : SearchUiModel, BaseView : SelectionView<Model, UiModel>, ViewModel : BaseSearchViewModel<Model, UiModel, BaseView>, ItemViewBinding : ViewBinding> :
    BaseBindingFragment<SearchBinding>, LoadingIndicatorView, PlaceSelectionConsumer, SelectionView<Model, UiModel> {

    /**
     * Not assigned anywhere in this class; it must be set before editHome or editWork runs, or
     * lateinit access throws.
     */
    lateinit var navigation: Navigation

    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Assigned in onViewCreated; queryChanges() throws UninitializedPropertyAccessException if
     * called before that.
     */
    private lateinit var queryObservable: Observable<String>

    /**
     * Recreated on each onViewCreated together with section, which is its only group, so updating
     * section changes the whole list.
     */
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    lateinit var section: Section

    /**
     * The relays are PublishRelays, so events pushed while nobody is subscribed are dropped;
     * nothing in this class pushes to them.
     */
    val itemClickRelay: Relay<Model> = PublishRelay.create()

    val itemActionRelay: Relay<Model> = PublishRelay.create()

    val searchEventRelay: Relay<SearchEvent> = PublishRelay.create()

    /**
     * Subclasses override this to keep the keyboard closed on attach; even when true, the keyboard
     * stays closed while a screen reader is on.
     */
    open val showKeyboardOnAttach: Boolean = true

    override val layoutId: Int = R.layout.controller_search

    constructor() : super()

    constructor(args: Bundle) : super(args)

    abstract val autofillHint: String

    abstract val hintRes: Int

    abstract val searchView: BaseView

    abstract val viewModel: ViewModel

    /**
     * Called with the items of every Success state; the returned rows replace the section's
     * previous content.
     */
    abstract fun createItems(items: ImmutableList<Model>): List<Item<BindingGroupieViewHolder<ItemViewBinding>>>

    /**
     * Called when the state is ItemClickSuccess, with the model cast back to Model.
     */
    abstract fun onItemClickSuccess(model: Model)

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        inject(this)
    }

    override fun createBinding(view: View): SearchBinding = SearchBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        groupAdapter = GroupAdapter()
        section = Section()
        groupAdapter.add(section)
        // Without a binding the rest, including the query stream and the view-model binding, is
        // skipped.
        val binding = this.binding ?: return

        // Bottom padding follows the window inset; with clipToPadding off, rows scroll into the
        // padded area instead of being cut off above it.
        binding.recyclerView.applyInsets { insets ->
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, insets.insetBottom)
            binding.recyclerView.clipToPadding = false
        }
        binding.recyclerView.adapter = groupAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)

        // A query handed over in the arguments is applied once and then dropped
        if (args.getString(KEY_QUERY) != null) {
            // Set before the query stream exists; textChanges emits the current text on
            // subscription, so the pre-filled query still passes through debounce and trim.
            binding.searchField.editText!!.setText(args.getString(KEY_QUERY))
            // Removing the key stops a later view recreation from overwriting whatever the user
            // has typed since.
            args.remove(KEY_QUERY)
        }
        binding.searchField.setAutofillHints(autofillHint)
        binding.searchField.editText!!.setHint(hintRes)

        // A query is emitted only after 400 ms without edits, so typing "bus" quickly yields one
        // emission, and "  bus " becomes "bus"; emissions arrive on the computation scheduler.
        // publish().refCount() shares one text watcher among all subscribers.
        queryObservable = binding.searchField.editText!!.textChanges()
            .debounce(400L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .map { it.toString().trim() }
            .publish()
            .refCount()

        // Runs after queryObservable is assigned, since queryChanges() reads that lateinit field;
        // the disposable is kept in getDisposables().
        getDisposables().add(viewModel.bindView(searchView))

        // Draws a divider above every child except the first, restricted to the suggestionItem
        // child type.
        val divider = DividerDecoration.Builder()
            .setDivider(binding.recyclerView.context, DesignR.color.divider)
            .setPosition(DividerDecoration.Position.ABOVE_EACH_CHILD_NOT_FIRST)
            .setChildTypes(DividerStyle.suggestionItem)
            .build()
        binding.recyclerView.addItemDecoration(divider)

        // With a screen reader on, the field's parent view is made non-focusable, so focus does
        // not stop on that container.
        if (binding.root.context.isScreenReaderEnabled()) {
            (binding.searchField.parent as View).isFocusable = false
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (showKeyboardOnAttach) {
            if (!view.context.isScreenReaderEnabled()) {
                // Throws if the binding is gone, because of the non-null assertions.
                binding!!.searchField.editText!!.showKeyboard()
            }
        }
    }

    override fun onDetach(view: View) {
        // Focus is cleared before the detach proceeds.
        binding?.searchField?.clearFocus()
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        view.hideKeyboard()
    }

    /**
     * A new consumer is built on each read; Home and Work open the favourite editor, PickFromMap
     * calls the overridable hook, and the other types are only logged.
     */
    override val itemClickConsumer: Function<Observable<PlaceSelection>, Disposable> get() =
        ObservableBinder.uiReaction { selection: PlaceSelection ->
            when (selection.type) {
                is PlaceSelection.Type.Home -> editHome()
                is PlaceSelection.Type.Work -> editWork()
                is PlaceSelection.Type.PickFromMap -> onPickFromMapItemClickedSuccessfully()
                is PlaceSelection.Type.MyLocation,
                is PlaceSelection.Type.Place,
                is PlaceSelection.Type.RecentSelection,
                is PlaceSelection.Type.Stop,
                is PlaceSelection.Type.Unknown -> logger.warn { "editHomeWork called with unsupported type=$selection" }
            }
        }

    /**
     * Renders every UiModel from the view model; when the binding is null the model is dropped
     * without rendering.
     */
    override fun getDisposer(): Function<Observable<UiModel>, Disposable> =
        ObservableBinder.uiReaction { uiModel: UiModel ->
            logger.debug { "uiModel=$uiModel" }
            val binding = this.binding ?: return@uiReaction
            // The loading indicator is on only for Loading and turned off by every other state.
            binding.showLoading(uiModel.state is State.Loading)
            when (val state = uiModel.state) {
                is State.Retry -> {
                    // Retry and the two message states below hide the list and show a title and
                    // text, and then announce both together for screen readers.
                    binding.recyclerView.visibility = View.GONE
                    binding.messageTitle.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    val title = binding.root.context.getString(ResourcesR.string.search_error_connection_title)
                    binding.messageTitle.text = binding.messageTitle.asHeading(title)
                    val message = binding.root.context.getString(ResourcesR.string.search_error_connection_message)
                    binding.titleText.text = message
                    binding.root.announce("$title $message")
                }

                is State.Message.Error -> {
                    binding.recyclerView.visibility = View.GONE
                    binding.messageTitle.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    val title = binding.root.context.getString(ResourcesR.string.search_error_generic_title)
                    binding.messageTitle.text = binding.messageTitle.asHeading(title)
                    val message = binding.root.context.getString(ResourcesR.string.search_error_generic_message)
                    binding.titleText.text = message
                    binding.root.announce("$title $message")
                }

                is State.Loading, is State.Refresh -> Unit

                is State.Success<*> -> {
                    // Success hides the message views and shows the list; the content description
                    // tells suggestions (SuccessEmpty) apart from results (SuccessWithItems).
                    binding.messageTitle.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    @Suppress("UNCHECKED_CAST")
                    section.update(createItems(state.items as ImmutableList<Model>))
                    val resources = binding.root.context.resources
                    val description = when (state) {
                        is State.Success.SuccessEmpty<*> -> resources.getString(ResourcesR.string.search_suggestions_description)
                        is State.Success.SuccessWithItems<*> -> resources.getString(ResourcesR.string.search_results_description)
                    }
                    binding.recyclerView.contentDescription = description
                }

                is State.Message.Empty -> {
                    binding.recyclerView.visibility = View.GONE
                    // Only the Empty state also expands the app bar, animated.
                    binding.appBar.setExpanded(true, true)
                    binding.messageTitle.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    val title = binding.root.context.getString(ResourcesR.string.search_empty_title)
                    binding.messageTitle.text = binding.messageTitle.asHeading(title)
                    val message = binding.root.context.getString(ResourcesR.string.search_empty_message)
                    binding.titleText.text = message
                    binding.root.announce("$title $message")
                }

                is State.Idle -> Unit

                is State.ItemClick.ItemClickFailure.FailureOffline ->
                    Toast.makeText(applicationContext, ResourcesR.string.search_error_unavailable_message, Toast.LENGTH_LONG).show()

                is State.ItemClick.ItemClickFailure.FailureGeneric ->
                    Toast.makeText(applicationContext, ResourcesR.string.search_error_generic_message, Toast.LENGTH_LONG).show()

                is State.ItemClick.ItemClickFailure.ModelNotFound<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    onModelNotFound(state.model as Model)
                }

                is State.ItemClick.ItemClickSuccess<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    onItemClickSuccess(state.model as Model)
                }

                // These three states open the same screens as the matching PlaceSelection types in
                // itemClickConsumer.
                State.ItemClick.HomeClick -> editHome()
                State.ItemClick.WorkClick -> editWork()
                State.ItemClick.PickFromMapClick -> onPickFromMapItemClickedSuccessfully()
                else -> logger.debug { "Ignoring uiModel state: ${uiModel.state}" }
            }
        }

    /**
     * The relays are exposed only as Observables, so consumers can subscribe but not push.
     */
    val itemClickEvents: Observable<SearchEvent> get() = searchEventRelay

    override fun itemClicks(): Observable<Model> = itemClickRelay

    override fun favouriteToggles(): Observable<Model> = itemActionRelay

    override fun queryChanges(): Observable<String> = queryObservable

    /**
     * No-op by default; subclasses override it to react to a pick-from-map choice.
     */
    open fun onPickFromMapItemClickedSuccessfully() {
        logger.debug { "Ignoring onPickFromMapItemClickedSuccessfully()" }
    }

    open fun onModelNotFound(model: Model) {
        Toast.makeText(applicationContext, ResourcesR.string.search_error_generic_message, Toast.LENGTH_LONG).show()
    }

    /**
     * Pushes the favourite-place editor for the home entry point with a horizontal slide on both
     * push and pop; nothing happens when navController is null.
     */
    fun editHome() {
        navigation.navController?.pushController(
            RouterTransaction.with(EditFavoritePlaceController(EntryPoint.MORE_HOME, true))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Same as editHome, but with the work entry point.
     */
    fun editWork() {
        navigation.navController?.pushController(
            RouterTransaction.with(EditFavoritePlaceController(EntryPoint.MORE_WORK, true))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    companion object {
        // Argument key for a query that pre-fills the search field
        const val KEY_QUERY = "KEY_QUERY"
    }
}
