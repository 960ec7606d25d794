package app.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.analytics.AnalyticsTracker
import app.base.BaseBindingFragment
import app.di.inject
import app.favorites.EditFavoritePlaceController
import app.insets.applyInsets
import app.loading.LoadingIndicatorView
import app.loading.showLoading
import app.model.Diffable
import app.navigation.Navigation
import app.places.PlaceSelectionConsumer
import app.rx.ObservableBinder
import app.search.BaseSearchUiModel.State
import app.search.events.SearchEvent
import app.tracking.EntryPoint
import app.norretor.R
import app.binding4.SearchBinding
import app.ui.decoration.DividerDecoration
import app.ui.extensions.announce
import app.ui.extensions.getString
import app.ui.extensions.hideKeyboard
import app.ui.extensions.isScreenReaderEnabled
import app.ui.extensions.showKeyboard
import app.ui.extensions.toSpeakableText
import app.ui.extensions.trimmedString
import app.ui.text.asHeading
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
import app.design.R as DesignR
import app.resources.R as ResourcesR
import com.xwray.groupie.viewbinding.GroupieViewHolder as BindingGroupieViewHolder

private val logger = KotlinLogging.logger {}

abstract class BaseSearchFragment<Model : Diffable<Model>, UiModel : BaseSearchUiModel, BaseView : BaseSearchView<Model, UiModel>, ViewModel : BaseSearchViewModel<Model, UiModel, BaseView>, ItemViewBinding : ViewBinding> :
    BaseBindingFragment<SearchBinding>, LoadingIndicatorView, PlaceSelectionConsumer, BaseSearchView<Model, UiModel> {

    lateinit var navigation: Navigation

    lateinit var analyticsTracker: AnalyticsTracker

    private lateinit var queryObservable: Observable<String>

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    lateinit var section: Section

    private val itemClickRelay: Relay<Model> = PublishRelay.create()

    val itemActionRelay: Relay<Model> = PublishRelay.create()

    val searchEventRelay: Relay<SearchEvent> = PublishRelay.create()

    open val showKeyboardOnAttach: Boolean = true

    override val layoutId: Int = R.layout.controller_search

    constructor() : super()

    constructor(args: Bundle) : super(args)

    abstract val autofillHint: String

    abstract val hintRes: Int

    abstract val searchView: BaseView

    abstract val viewModel: ViewModel

    abstract fun createItems(items: ImmutableList<Model>): List<Item<BindingGroupieViewHolder<ItemViewBinding>>>

    abstract fun onItemClickSuccess(model: Model)

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        inject(this)
    }

    override fun bindView(view: View): SearchBinding = SearchBinding.bind(view)

    /**
     * The adapter and section are created before the binding check so that `section` is never left
     * uninitialized when `render` later calls `section.update`.
     */
    override fun onViewBound(view: View, savedViewState: Bundle?) {
        super.onViewBound(view, savedViewState)
        groupAdapter = GroupAdapter()
        section = Section()
        groupAdapter.add(section)
        val binding = this.binding ?: return

        // The bottom inset becomes bottom padding, and `clipToPadding = false` lets the last rows
        // scroll clear of the system bar instead of being cut off at the padding edge.
        binding.recyclerView.applyInsets { insets ->
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, insets.bottom)
            binding.recyclerView.clipToPadding = false
        }
        binding.recyclerView.adapter = groupAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)

        // A query handed over in the arguments is applied once and then dropped
        if (args.getString(KEY_QUERY) != null) {
            // The text is set before `textChanges()` is subscribed, so RxBinding's initial value
            // delivers this pre-filled query as the first query.
            binding.searchInputLayout.editText!!.setText(args.getString(KEY_QUERY))
            args.remove(KEY_QUERY)
        }
        binding.searchInputLayout.setAutofillHints(autofillHint)
        binding.searchInputLayout.editText!!.setHint(hintRes)

        // Waits for 400 ms of typing pause, then trims the text. `publish().refCount()` shares one
        // text listener among all subscribers. Queries arrive on the computation scheduler, not
        // the main thread.
        queryObservable = binding.searchInputLayout.editText!!.textChanges()
            .debounce(400L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .map { it.trimmedString() }
            .publish()
            .refCount()

        // This must run after `queryObservable` is assigned, because `queries()` reads that
        // lateinit property during binding.
        disposables.add(viewModel.bindView(searchView))

        // Draws a divider above every row except the first, and none for header rows. Groupie uses
        // the item layout id as the view type.
        val divider = DividerDecoration.Builder()
            .color(binding.recyclerView.context, DesignR.color.divider)
            .placement(DividerDecoration.Placement.ABOVE_EACH_CHILD_NOT_FIRST)
            .excludeViewType(R.layout.item_search_header)
            .build()
        binding.recyclerView.addItemDecoration(divider)

        // With a screen reader on, the input's container is made non-focusable so focus does not
        // also stop on the container.
        if (binding.root.context.isScreenReaderEnabled()) {
            (binding.searchInputLayout.parent as View).isFocusable = false
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The keyboard is only raised when the subclass allows it and no screen reader is running.
        // `binding!!` assumes the view is already bound at attach.
        if (showKeyboardOnAttach) {
            if (!view.context.isScreenReaderEnabled()) {
                binding!!.searchInputLayout.editText!!.showKeyboard()
            }
        }
    }

    override fun onDetach(view: View) {
        binding?.searchInputLayout?.clearFocus()
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        view.hideKeyboard()
    }

    /**
     * Only Home, Work and PickFromMap are acted on here. Every other selection type is logged and
     * ignored.
     */
    override fun placeSelections(): Function<Observable<PlaceSelection>, Disposable> =
        ObservableBinder.bind { selection ->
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
     * Each error or empty state hides the list, shows a heading and message, and announces both
     * together. Success does the reverse. `render` does nothing once the view is gone.
     */
    override fun render(): Function<Observable<UiModel>, Disposable> =
        ObservableBinder.bind { uiModel ->
            logger.debug { "uiModel=$uiModel" }
            val binding = this.binding ?: return@bind
            // The loading indicator shows only for Loading. InProgress leaves the screen exactly
            // as it was.
            binding.showLoading(uiModel.state is State.Loading)
            when (val state = uiModel.state) {
                is State.Error.Connection -> {
                    binding.recyclerView.visibility = View.GONE
                    binding.messageTitle.visibility = View.VISIBLE
                    binding.message.visibility = View.VISIBLE
                    val title = binding.getString(ResourcesR.string.search_error_connection_title)
                    binding.messageTitle.text = binding.messageTitle.asHeading(title)
                    val message = binding.getString(ResourcesR.string.search_error_connection_message)
                    binding.message.text = message
                    binding.root.announce("$title $message".toSpeakableText())
                }

                is State.Error.Generic -> {
                    binding.recyclerView.visibility = View.GONE
                    binding.messageTitle.visibility = View.VISIBLE
                    binding.message.visibility = View.VISIBLE
                    val title = binding.getString(ResourcesR.string.search_error_generic_title)
                    binding.messageTitle.text = binding.messageTitle.asHeading(title)
                    val message = binding.getString(ResourcesR.string.search_error_generic_message)
                    binding.message.text = message
                    binding.root.announce("$title $message".toSpeakableText())
                }

                is State.Loading, is State.InProgress -> Unit

                is State.Success<*> -> {
                    binding.messageTitle.visibility = View.GONE
                    binding.message.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    // The cast assumes the view model emits items of this fragment's `Model` type.
                    // `Section.update` diffs against the current rows.
                    @Suppress("UNCHECKED_CAST")
                    section.update(createItems(state.items as ImmutableList<Model>))
                    val resources = binding.root.context.resources
                    // The list's accessibility description tells suggestions apart from real
                    // search results.
                    val description = when (state) {
                        is State.Success.Suggestions -> resources.getString(ResourcesR.string.search_suggestions_description)
                        is State.Success.SearchResults -> resources.getString(ResourcesR.string.search_results_description)
                    }
                    binding.recyclerView.contentDescription = description
                }

                is State.Empty -> {
                    binding.recyclerView.visibility = View.GONE
                    // Expands the app bar so the empty message is not hidden under a collapsed
                    // toolbar.
                    binding.appBarLayout.setExpanded(true, true)
                    binding.messageTitle.visibility = View.VISIBLE
                    binding.message.visibility = View.VISIBLE
                    val title = binding.getString(ResourcesR.string.search_empty_title)
                    binding.messageTitle.text = binding.messageTitle.asHeading(title)
                    val message = binding.getString(ResourcesR.string.search_empty_message)
                    binding.message.text = message
                    binding.root.announce("$title $message".toSpeakableText())
                }

                is State.Idle -> Unit

                is State.ItemClick.Error.Unavailable ->
                    Toast.makeText(applicationContext, ResourcesR.string.search_error_unavailable_message, Toast.LENGTH_LONG).show()

                is State.ItemClick.Error.Generic ->
                    Toast.makeText(applicationContext, ResourcesR.string.search_error_generic_message, Toast.LENGTH_LONG).show()

                is State.ItemClick.Error.ModelNotFound<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    onModelNotFound(state.model as Model)
                }

                is State.ItemClick.Success<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    onItemClickSuccess(state.model as Model)
                }

                State.ItemClick.Home -> editHome()
                State.ItemClick.Work -> editWork()
                State.ItemClick.PickFromMap -> onPickFromMapItemClickedSuccessfully()
                else -> logger.debug { "Ignoring uiModel state: ${uiModel.state}" }
            }
        }

    /**
     * Subclasses push into the public relays. These getters only expose them to the view model.
     */
    override fun searchEvents(): Observable<SearchEvent> = searchEventRelay

    override fun itemClicks(): Observable<Model> = itemClickRelay

    override fun itemActions(): Observable<Model> = itemActionRelay

    override fun queries(): Observable<String> = queryObservable

    /**
     * Subclasses that offer pick-from-map override this. The default ignores it.
     */
    open fun onPickFromMapItemClickedSuccessfully() {
        logger.debug { "Ignoring onPickFromMapItemClickedSuccessfully()" }
    }

    /**
     * By default a missing model is reported with the generic error toast.
     */
    open fun onModelNotFound(model: Model) {
        Toast.makeText(applicationContext, ResourcesR.string.search_error_generic_message, Toast.LENGTH_LONG).show()
    }

    fun editHome() {
        // Nothing happens when the router is null. The editor slides in horizontally and slides
        // back out the same way.
        navigation.router?.pushController(
            RouterTransaction.with(EditFavoritePlaceController(EntryPoint.MORE_HOME, true))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    fun editWork() {
        navigation.router?.pushController(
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
