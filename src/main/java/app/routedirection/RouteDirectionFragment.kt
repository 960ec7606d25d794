/*
 * Shows the stops of one route direction in a refreshable list, and opens the plan screen when a
 * stop is tapped. The fragment is built with a route id and a direction stored in its arguments,
 * and the presenter reads them through RouteDirectionView. On view creation it wires the list, the
 * swipe events and the tap relay, then lets the presenter bind. Each UI model the presenter emits
 * comes back through getDisposer, which sets the progress bar, refresh spinner, message text and
 * list rows. All subscriptions live in one CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package app.routedirection

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section as ModelController
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import app.base.BaseBindingFragment
import app.bundle.BundleBuilder
import dagger.android.AndroidInjector
import app.binding4.SwipeRefreshListBinding
import injection.FragmentInjector
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import app.journey.display.StopSelection
import app.ui.favorite.LabelProvider
import app.mvp.ModelHolder
import navigation.TopLevelNavigator
import refresh.ViewRefresh
import com.jakewharton.rxrelay2.Relay
import dk.velrilia.projects.dart.R
import app.route.ui.RouteDirectionUI
import app.image.createAlternatingSpannableFromResource
import app.transit2.Stop
import app.transit5.Stop.UniqueStopId
import app.mvi.UiBinder

class RouteDirectionFragment : BaseBindingFragment<SwipeRefreshListBinding>, LabelProvider,
    ModelHolder, RouteDirectionView {
    override val layoutId = R.layout.swipe_refresh_list

    override fun getModel(): RouteDirectionPresenter = routeDirectionViewModel

    @Inject
    lateinit var routeDirectionViewModel: RouteDirectionPresenter

    @Inject
    lateinit var bottomNavigation: TopLevelNavigator

    /**
     * Assigned in onViewCreated only when binding exists, and it must be set before the
     * presenter's bindView reads it.
     */
    override lateinit var onSwipeToRefresh: Observable<Unit>
    /**
     * The single section holding the stop rows; each update replaces its contents.
     */
    private lateinit var stopsSection: ModelController

    /**
     * Passed to StopItem.createItems; anything it emits is turned into plan navigation by the
     * subscription made in onViewCreated.
     */
    private val itemClickRelay: Relay<Stop> = PublishRelay.create()
    private val disposables = CompositeDisposable()

    constructor() : super()
    /**
     * Stores the route id and direction under the keys that routeId and routeDirection read back;
     * those getters throw if the keys are missing.
     */
    constructor(routeId: String, routeDirection: RouteDirectionUI) : super(
        BundleBuilder(Bundle())
            .putString("key.routeId", routeId)
            .putParcelable("key.routeDirection", routeDirection)
            .build()
    )

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {
        // Injection must run first so the presenter returned by getModel is set when bindView runs
        // at the end of this method.
        FragmentInjector.inject(this)
        super.onViewCreated(view, savedViewState)

        binding?.let {
            // publish().refCount() shares one subscription to the refresh layout among all
            // subscribers of onSwipeToRefresh.
            onSwipeToRefresh = ViewRefresh.refreshes(it.swipeRefreshLayout).publish().refCount()

            val itemAdapter = GroupAdapter<GroupieViewHolder>()
            stopsSection = ModelController()
            itemAdapter.add(stopsSection)
            with(it) {
                recyclerView.adapter = itemAdapter
                recyclerView.setHasFixedSize(true)
            }

            disposables.add(itemClickRelay.subscribe({
                navigateToPlan(it)
            }, {
                controllerLogger.warn(it) { "RouteDirectionController itemClick onError." }
            })
            )
        }

        // Runs after the swipe stream and section exist; keeping the returned disposable means
        // clearing on destroy stops both loading and UI updates.
        disposables.add(getModel().bindView(this))
    }

    override fun onDestroyView(view: View) {
        // clear, not dispose, keeps the composite usable, so a recreated view can add new
        // subscriptions to it.
        disposables.clear()
        super.onDestroyView(view)
    }

    /**
     * Example: a RouteDirectionError that arrives while not swipe-refreshing shows the progress
     * bar, while a Success hides it, stops the spinner, hides the message and fills the list.
     */
    override fun getDisposer(): Function<Observable<RouteDirectionUiModel>, Disposable> =
        UiBinder.uiReaction { uiModel ->
            controllerLogger.debug { describeUiModel(uiModel) }
            binding?.let {
                it.progressBar.visibility =
                    if ((uiModel.state is RouteDirectionUiModel.RouteDirectionState.RouteDirectionError) &&
                        !it.swipeRefreshLayout.isRefreshing
                    )
                        View.VISIBLE
                    else
                        View.GONE

                // Error and Offline leave the refresh spinner as it is; every other state stops
                // it.
                if ((uiModel.state !is RouteDirectionUiModel.RouteDirectionState.RouteDirectionError) &&
                    (uiModel.state !is RouteDirectionUiModel.RouteDirectionState.RouteDirectionOffline)
                ) {
                    it.swipeRefreshLayout.isRefreshing = false
                }

                when (uiModel.state) {
                    is RouteDirectionUiModel.RouteDirectionState.Success -> {
                        it.emptyText.visibility = View.GONE

                        stopsSection.update(
                            StopItem.createItems(
                                uiModel.state.stops,
                                itemClickRelay
                            )
                        )
                    }
                    is RouteDirectionUiModel.RouteDirectionState.RouteDirectionEmpty -> {
                        showStopsMessage(R.string.stops_empty, true)
                    }
                    is RouteDirectionUiModel.RouteDirectionState.RouteDirectionLoading -> {
                        showStopsMessage(R.string.stops_loading, false)
                    }
                    is RouteDirectionUiModel.RouteDirectionState.RouteDirectionIdle -> {
                        showStopsMessage(R.string.stops_idle, false)
                    }
                    else -> Unit
                }
            }
        }

    /**
     * Empties the list before showing the text; only the Empty state passes colorized as true,
     * which renders the text through the alternating spannable.
     */
    private fun showStopsMessage(@StringRes string: Int, colorized: Boolean) {
        binding?.let {
            stopsSection.update(emptyList())
            it.emptyText.visibility = View.VISIBLE

            if (colorized) {
                it.emptyText.text = createAlternatingSpannableFromResource(it.root, string)
            } else {
                it.emptyText.setText(string)
            }
        }
    }

    override fun getLabel(context: Context): String = routeDirection.direction

    override fun createBinding(view: View) = SwipeRefreshListBinding.bind(view)

    /**
     * requireNotNull throws IllegalArgumentException when the argument is absent, for example
     * after the no-arg constructor.
     */
    override val routeId: String
        get() = requireNotNull(args.getString("key.routeId"))

    override val routeDirection: RouteDirectionUI
        get() = requireNotNull(args.getParcelable<RouteDirectionUI>("key.routeDirection"))

    @dagger.Subcomponent
    interface Injector : AndroidInjector<RouteDirectionFragment> {
        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<RouteDirectionFragment>
    }

    private fun describeUiModel(uiModel: RouteDirectionUiModel) = "uiModel: $uiModel"

    /**
     * The !! throws if the stop id cannot be turned into a UniqueStopId; otherwise the id and
     * coordinates travel as a StopSelection in the navigation arguments.
     */
    private fun navigateToPlan(stop: Stop) {
        val args = Bundle().apply {
            putParcelable(
                "MapController.key.stop", StopSelection(
                UniqueStopId.fromAggregateId(stop.id)!!,
                stop.coordinate.latitude,
                stop.coordinate.longitude
            )
            )
        }

        bottomNavigation.navigateToTopLevel(Uri.parse("app://plan"), args)
    }

    companion object
}
