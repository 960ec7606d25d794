/*
 * Connects the stop-search views to an action/state/result loop. Edits in the search field are
 * debounced and turned into Search actions. Those actions, together with select, favorite and
 * suggestion-removal actions, go out through the relay that actionStream exposes. States come back
 * through getDisposer into renderState, which switches between the result list, the error message
 * and the placeholder, and announces the message text. One-off results arrive through
 * effectReaction and lead to snackbars, navigation, a removal prompt or a review request. Every
 * subscription made in init is added to the CompositeDisposable passed in, so the caller owns its
 * lifetime.
 */
package app.search.stop

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import app.binding4.SearchBinding
import app.ui3.DividerItemDecoration
import app.ext.announce
import app.ext.findActivity
import app.ext.getString3 as getString
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityServiceEnabled
import app.ext.normalizeTitle
import app.ext.orEmptyString
import app.norretor.model.FavoriteState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import app.mvi.UiBinder
import app.mvi.Screen
import com.jakewharton.rxrelay2.PublishRelay
import app.resources.ResourceIds
import app.review.InAppReviewLauncher
import app.ui.favorite.FavoriteItem
import app.ui.favorite.updateSearchLoading
import app.search4.SearchStopItem
import com.jakewharton.rxbinding3.widget.textChanges
import app.image.createAlternatingSpannableForView
import app.theme.AppColors
import app.transit5.Stop
import divider.DividerStyle as ViewTypes
import app.ui.applyInsets

class SearchStopViewImpl(
    private val binding: SearchBinding,
    private val itemSelectionEnabled: Boolean,
    private val searchStopNavigation: PlanStopsView,
    removeStopNotFoundObservable: Observable<Stop.UniqueStopId>,
    private val inAppReview: InAppReviewLauncher,
    private val compositeDisposable: CompositeDisposable
) : Screen<StopSearchState, PlanStopAction, StopSelectionResult> {

    
    /**
     * Taken from the root view and used for the layout manager, resource strings and the
     * accessibility check.
     */
    private val context = binding.root.context

    /**
     * A single adapter for the screen's lifetime: renderState replaces its contents and
     * handleStopEvent scans it by item id.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()

    /**
     * A relay has no terminal events, and the publish variant keeps no history, so actions
     * accepted before anyone subscribes to actionStream are dropped.
     */
    private val actions = PublishRelay.create<PlanStopAction>()
    override fun actionStream(): Observable<PlanStopAction> = actions

    /**
     * Built once, so effectReaction returns the same instance on every call, while getDisposer
     * builds a new one on each call.
     */
    private val resultTransformer: Function<Observable<StopSelectionResult>, Disposable> =
        UiBinder.uiReaction { handleStopEvent(it) }

    init {
        // Keep the last results reachable above the bottom system inset
        binding.recyclerView.applyInsets { insets ->
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, insets.insetBottom)
            // Without this, rows scrolled into the bottom padding would be clipped instead of
            // drawn behind the inset.
            binding.recyclerView.clipToPadding = false
        }

        val resultList = binding.recyclerView
        resultList.adapter = adapter
        resultList.layoutManager = LinearLayoutManager(context)

        // The text input layout must already hold an EditText, otherwise the !! throws during
        // construction.
        binding.searchField.editText!!.setHint(ResourceIds.search_stop_hint)

        // textChanges emits the current text on subscribe and then each edit. Typing "a", "ab",
        // "abc" within 400 ms yields only "abc", emitted on a computation thread, so search
        // actions are accepted off the main thread.
        val searchStream = binding.searchField.editText!!.textChanges()
            .debounce(400, TimeUnit.MILLISECONDS, Schedulers.computation())
            .map { normalizeQuery(it) }

        compositeDisposable.add(searchStream.subscribe { emitSearchQuery(it) })

        // Draws a divider above every stop row except the first child; rows of other view types
        // get none.
        val divider = DividerItemDecoration.Builder()
            .setDivider(binding.recyclerView.context, AppColors.divider)
            .setPosition(DividerItemDecoration.Position.ABOVE_EACH_CHILD_NOT_FIRST)
            .setChildTypes(ViewTypes.stop)
            .build()

        binding.recyclerView.addItemDecoration(divider)

        // With an accessibility service running, the field's container is made non-focusable so
        // focus does not land on it separately from the field.
        if (context.isAccessibilityServiceEnabled()) {
            (binding.searchField.parent as View).isFocusable = false
        }

        // The constructor parameter is not stored; each emitted stop id becomes one
        // RemoveStopFromSuggestion action.
        compositeDisposable.add(
            removeStopNotFoundObservable.subscribe {
                actions.accept(PlanStopAction.RemoveStopFromSuggestion(it))
            }
        )
    }

    override fun effectReaction(): Function<Observable<StopSelectionResult>, Disposable> {
        return resultTransformer
    }

    override fun getDisposer(): Function<Observable<StopSearchState>, Disposable> {
        return UiBinder.uiReaction {
            renderState(it)
        }
    }

    private fun normalizeQuery(it: CharSequence) = it.orEmptyString()

    private fun emitSearchQuery(query: String) {
        actions.accept(PlanStopAction.Search(query))
    }

    /**
     * Handles one-off results; unlike states, these are not re-rendered later.
     */
    private fun handleStopEvent(it: StopSelectionResult) {
        when (it) {
            is StopSelectionResult.ErrorChangingFavoriteState -> {
                // Looks up the row by the same stable id the favorite items use, stopping at the
                // first match. Only a SearchStopItem is asked to rebind; if no row matches, just
                // the snackbar shows.
                val id = FavoriteItem.stableIdOf(it.stopId.toIdString())
                for (index in 0 until adapter.itemCount) {
                    val find = adapter.getItemId(index)
                    if (find == id) {
                        val adapterItem = adapter.getItem(index)
                        if (adapterItem is SearchStopItem) {
                            adapterItem.notifyChanged()
                        }

                        break
                    }
                }
                Snackbar.make(
                    binding.root,
                    ResourceIds.generic_error_message,
                    Snackbar.LENGTH_LONG
                )
                    .show()
            }
            // Shows the same generic error snackbar as a failed favorite change, without touching
            // any row.
            StopSelectionResult.StopSelectionError.Dismissed -> {
                Snackbar.make(
                    binding.root,
                    ResourceIds.generic_error_message,
                    Snackbar.LENGTH_LONG
                )
                    .show()
            }
            is StopSelectionResult.StopSelected -> {
                // Hides the keyboard before navigation so it doesn't stay open over the next
                // screen.
                binding.searchField.hideSoftKeyboard()
                searchStopNavigation.openPlanForStop(it.stop)
            }
            is StopSelectionResult.StopSelectionError.StopNotFound -> {
                searchStopNavigation.showRemoveStopPrompt(it.stopUniqueId)
            }
            StopSelectionResult.Cancelled -> {
                // Ask for an in-app review from the screen's lifecycle scope
                binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    binding.root.context.findActivity()?.let {
                        inAppReview.requestLaunchReviewFlow(it)
                    }
                }
            }
        }
    }

    private fun renderState(state: StopSearchState) {

        // The loading indicator is on only for Content with searching set; Error and LoadingState
        // both pass false.
        binding.updateSearchLoading((state as? StopSearchState.Content)?.searching ?: false)
        when (state) {
            is StopSearchState.Content -> {
                binding.messageTitle.visibility = View.GONE
                binding.titleText.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE

                // Each item's callbacks route back into actions, so clicks and favorite toggles
                // reach the same relay as search queries.
                val items = state.stops.map { stop ->
                    SearchStopItem.create(stop,
                        onItemClicked = { clickedStop ->
                            onStopClicked(clickedStop)
                        },
                        onItemFavorizationToggle = { eventStop, event ->
                            onFavoriteStateChanged(
                                eventStop,
                                event
                            )
                        })
                }


                adapter.update(items)
                // The same list announces itself differently for initial suggestions and for
                // search results.
                binding.recyclerView.contentDescription = context.getString(
                    if (state.isInitialSuggestion) {
                        ResourceIds.suggestions_list_description
                    } else {
                        ResourceIds.results_list_description
                    }
                )
            }
            is StopSearchState.Error -> {
                binding.recyclerView.visibility = View.GONE
                binding.messageTitle.visibility = View.VISIBLE
                binding.titleText.visibility = View.VISIBLE
                // An IOException selects the network texts; any other throwable selects the
                // generic ones.
                var errorDescription =
                    if (state.throwable is IOException) ResourceIds.network_error_title
                    else ResourceIds.generic_error_title

                val titleRes = if (state.throwable is IOException)
                    ResourceIds.network_error_message
                else
                    ResourceIds.generic_error_message
                binding.messageTitle.text =
                    createAlternatingSpannableForView(binding.messageTitle, binding.getString(errorDescription))

                binding.titleText.setText(titleRes)

                // Both texts are joined with a space, passed through normalizeTitle, and then
                // announced together.
                var errorTitle = binding.getString(errorDescription)
                    .plus(" ")
                    .plus(binding.getString(titleRes))
                errorTitle = errorTitle.normalizeTitle()

                binding.root.announce(errorTitle)
            }
            StopSearchState.LoadingState -> {
                binding.recyclerView.visibility = View.GONE
                // Expands the app bar with animation so the placeholder text is not hidden under a
                // collapsed bar.
                binding.appBar.setExpanded(true, true)
                binding.messageTitle.visibility = View.VISIBLE
                binding.titleText.visibility = View.VISIBLE
                val loadingDescription = binding.getString(
                    ResourceIds.search_placeholder_title
                )
                binding.messageTitle.text =
                    createAlternatingSpannableForView(binding.messageTitle, loadingDescription)
                val title = binding.getString(
                    ResourceIds.search_placeholder_message
                )
                binding.titleText.text = title

                val text = loadingDescription.plus(" ").plus(title).normalizeTitle()
                binding.root.announce(text)
            }
        }
    }


    private fun onStopClicked(stop: Stop) {
        // When selection is disabled, clicks are ignored and no action is emitted.
        if (itemSelectionEnabled) {
            actions.accept(PlanStopAction.SelectStop(stop.uniqueId))
        }
    }

    private fun onFavoriteStateChanged(stop: Stop, event: FavoriteState.FavoriteOptions?) {
        // A null option is forwarded unchanged inside the action.
        actions.accept(
            PlanStopAction.UpdateFavoriteState(stop.uniqueId, event)
        )
    }
}
