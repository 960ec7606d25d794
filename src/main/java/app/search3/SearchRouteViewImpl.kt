/*
 * Runs the route search screen as an MVI Screen. Debounced text from the search field, taps on
 * results and favorite toggles are all turned into SearchAction values and pushed through one
 * relay, which actionStream exposes. getDisposer renders each SearchViewState as a placeholder, an
 * error message or the result list. effectReaction handles one-off SearchEffect values with
 * navigation, snackbars or the in-app review flow. The text subscription is added to the injected
 * CompositeDisposable, so it stays active until that container is cleared.
 */
package app.search3

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.SearchBinding
import app.ext.announce
import app.ext.findActivity
import app.ext.getString3 as getString
import app.ext.isAccessibilityServiceEnabled
import app.ext.normalizeTitle
import app.ext.orEmptyString
import app.image.createAlternatingSpannableForView
import app.resources.ResourceIds
import app.review.InAppReviewLauncher
import route2.Route
import app.search.route.SearchRouteItem
import app.norretor.model.FavoriteState
import app.ui.applyInsets
import app.ui.favorite.FavoriteItem
import app.ui.favorite.updateSearchLoading
import app.ui3.DividerItemDecoration
import app.mvi.Screen
import app.mvi.UiBinder
import com.google.android.material.snackbar.Snackbar
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxbinding3.widget.textChanges
import divider.DividerStyle
import app.theme.AppColors
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class SearchRouteViewImpl(
    private val binding: SearchBinding,
    private val searchRouteNavigation: RouteSelectionListener,
    private val inAppReview: InAppReviewLauncher,
    private val compositeDisposable: CompositeDisposable,
) : Screen<SearchViewState, SearchAction, SearchEffect> {

    private val context = binding.root.context
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * A relay never sends error or completion, so the action stream cannot be ended by a failing
     * emission; values accepted while nothing is subscribed are dropped.
     */
    private val actionRelay: PublishRelay<SearchAction> = PublishRelay.create<SearchAction>()
    /**
     * Exposed as a plain Observable so consumers can subscribe but cannot push actions themselves.
     */
    private val actions: Observable<SearchAction> = actionRelay

    init {
        // Apply the bottom inset as padding to the result list
        binding.recyclerView.applyInsets { insets ->
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, insets.insetBottom)
            // Without this the bottom padding would clip the list; with it the last item can
            // scroll clear of the inset while content still draws behind it.
            binding.recyclerView.clipToPadding = false
        }

        // Setup the result list and the search input view
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The `!!` throws if the search field has no EditText attached.
        binding.searchField.editText!!.setHint(ResourceIds.searchRouteHint)
        // textChanges emits the current text on subscribe and then every edit; the debounce passes
        // a value only after 400 ms of quiet, so typing "bus" quickly yields one Search("bus"),
        // delivered on the computation scheduler rather than the main thread.
        binding.searchField.editText!!.textChanges()
            .debounce(400L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .map { s -> s.orEmptyString() }
            .subscribe(::emitQuery)
            .let(compositeDisposable::add)

        // Setup styled list decoration for route selection
        val dividerDecoration = DividerItemDecoration.Builder()
            .setDivider(binding.recyclerView.context, AppColors.divider)
            .setPosition(DividerItemDecoration.Position.ABOVE_EACH_CHILD_NOT_FIRST)
            .setChildTypes(DividerStyle.routeChildType)
            .build()
        // Dividers are drawn above every route-type child except the first, so the list has no
        // divider at its top.
        binding.recyclerView.addItemDecoration(dividerDecoration)

        // Keep the search field's parent out of the focus order while accessibility services are enabled
        if (context.isAccessibilityServiceEnabled()) {
            (binding.searchField.parent as View).isFocusable = false
        }
    }

    override fun effectReaction(): Function<Observable<SearchEffect>, Disposable> = UiBinder.uiReaction {
        when (it) {
            is SearchEffect.RouteSelected -> searchRouteNavigation.onRouteSelected(route = it.route)
            is SearchEffect.ErrorChangingFavoriteState -> {
                // Reveal the item again, if it could not be successfully changed
                val itemId = FavoriteItem.stableIdOf(it.routeId.uniqueId.value)
                // Linear scan by stable id; it stops at the first match, and if no item matches,
                // only the snackbar is shown.
                for (index in 0 until adapter.itemCount) {
                    if (adapter.getItemId(index) == itemId) {
                        (adapter.getItem(index) as? SearchRouteItem)?.notifyChanged()
                        break
                    }
                }
                Snackbar.make(binding.root, ResourceIds.genericErrorMessage, Snackbar.LENGTH_LONG).show()
            }
            // Nothing happens if the view tree has no lifecycle owner, and the launched coroutine
            // is tied to that owner's lifecycle.
            SearchEffect.Cancelled -> {
                // Request the in-app review flow from the hosting activity
                binding.root.findViewTreeLifecycleOwner()?.lifecycleScope
                    ?.launch {
                        // Returns quietly when no activity can be found from the view's context.
                        val activity = binding.root.context.findActivity() ?: return@launch
                        inAppReview.requestLaunchReviewFlow(activity = activity)
                    }
            }
            SearchEffect.Empty.Singleton -> {
                // Show an error snackbar
                Snackbar.make(binding.root, ResourceIds.genericErrorMessage, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    // Emit routes for searching based on the passed string
    private fun emitQuery(query: String) {
        // Called for every debounced value, including an empty string once the field is cleared.
        actionRelay.accept(SearchAction.Search(query))
    }

    override fun actionStream(): Observable<SearchAction> = actions

    override fun getDisposer(): Function<Observable<SearchViewState>, Disposable> {
        return UiBinder.uiReaction {
            // Only a Content state can turn the loading indicator on; Loading and Error states
            // always pass false.
            binding.updateSearchLoading((it as? SearchViewState.Content)?.searching ?: false)
            when (it) {
                SearchViewState.Loading -> {
                    // Show loading view instead
                    binding.recyclerView.visibility = View.GONE
                    // Expands the app bar with animation so the placeholder text is in view.
                    binding.appBar.setExpanded(true, true)
                    binding.messageTitle.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    val subtitle = binding.getString(ResourceIds.search_placeholder_title)
                    binding.messageTitle.setText(createAlternatingSpannableForView(binding.messageTitle, subtitle))
                    val title = binding.getString(ResourceIds.search_placeholder_message)
                    binding.titleText.setText(title)
                    // Subtitle and message are announced together as one string for accessibility
                    // services.
                    binding.root.announce("$subtitle $title".normalizeTitle())
                }
                is SearchViewState.Error -> {
                    // Show the error message instead of the list
                    binding.recyclerView.visibility = View.GONE
                    binding.messageTitle.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    // Any IOException subclass, for example SocketTimeoutException, selects the
                    // network texts; every other throwable falls back to the generic pair.
                    val (subtitleRes, titleRes) = if (it.throwable is IOException) {
                        ResourceIds.networkErrorTitle to ResourceIds.networkErrorMessage
                    } else {
                        ResourceIds.genericErrorTitle to ResourceIds.genericErrorMessage
                    }
                    val subtitle = context.getString(subtitleRes)
                    binding.messageTitle.setText(createAlternatingSpannableForView(binding.messageTitle, subtitle))
                    // Uses the resource-id overload of setText, while the subtitle above is
                    // resolved to a string first so it can be styled.
                    binding.titleText.setText(titleRes)
                    binding.root.announce("${binding.getString(subtitleRes)} ${binding.getString(titleRes)}".normalizeTitle())
                }
                is SearchViewState.Content -> {
                    // Load the routes into the list
                    binding.messageTitle.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    // Each Content state rebuilds all items, and Groupie's update diffs them
                    // against the current list instead of replacing it wholesale.
                    it.routes
                        .map { route ->
                            SearchRouteItem.create(route, this::onRouteSelected, this::onRouteChanged)
                        }
                        .let { items -> adapter.update(items) }
                    // Lets accessibility services tell initial suggestions apart from actual
                    // search results.
                    binding.recyclerView.contentDescription =
                        if (it.isInitialSuggestion) context.getString(ResourceIds.initialSuggestionsDescription)
                        else context.getString(ResourceIds.searchResultsDescription)
                }
            }
        }
    }

    private fun onRouteSelected(route: Route) {
        // Only the route's unique id is sent; the navigation itself happens in effectReaction when
        // a RouteSelected effect comes back.
        actionRelay.accept(SearchAction.SelectRoute(route.uniqueId))
    }

    private fun onRouteChanged(route: Route, favoriteOptions: FavoriteState.FavoriteOptions?) {
        // A null favoriteOptions means forward is false, so it sends UpdateFavoriteState(id, null)
        // and then notifies the listener with false. The action is always emitted before the
        // listener call.
        val forward = favoriteOptions != null
        actionRelay.accept(SearchAction.UpdateFavoriteState(route.uniqueId, favoriteOptions))
        searchRouteNavigation.onRouteFavoriteChanged(route, forward)
    }
}
