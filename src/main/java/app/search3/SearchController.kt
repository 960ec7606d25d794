/*
 * Hosts the search route screen. It inflates the search_route layout, gets its fields by
 * injection, and binds the view model to a view component attached to the root view. Route
 * selection arrives through RouteSelectionListener, which the module provides as this same
 * controller. A selection pushes a route direction pager onto the navigation host's router. The
 * lateinit fields must be injected before onViewCreated reads them, or the access throws.
 */
package app.search3

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import injection.inject
import app.ext.hideSoftKeyboard
import app.resources.ResourceIds
import app.route.ui.toRouteUi
import com.bluelinelabs.conductor.RouterTransaction
import app.routedirection.RouteDirectionPagerController
import dk.velrilia.projects.dart.R
import app.tracking.Tracker
import app.ui.favorite.LabelProvider
import app.ui6.BottomNavigationFactory
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import navigation.NavigationHost
import route2.Route

class SearchController(
    args: Bundle? = null
) : BaseViewController(args), LabelProvider, RouteSelectionListener {

    //=================================================================================================================
    // DI
    internal lateinit var viewModel: SearchRouteViewModel
    internal lateinit var viewComponentFactory: SearchViewComponent.Factory
    internal lateinit var analyticsTracker: Tracker
    internal lateinit var navigation: NavigationHost
    internal var presenter: BottomNavigationFactory? = null

    //=================================================================================================================
    // VIEW
    override val layoutId: Int
        get() = R.layout.search_route
    override fun getLabel(context: Context): String = context.getString(ResourceIds.search_label)

    //=================================================================================================================
    // LIFECYCLE
    override fun onContextAvailable(context: Context) {
        // viewModel serves as the marker for every injected field: if it is set, injection already
        // ran and is not repeated when a context becomes available again.
        if (!::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The bind subscription is added to the same disposables that the view component was
        // attached with.
        val sessionViewComponent = viewComponentFactory.attach(view, getDisposables())
        getDisposables().add(viewModel.bind(sessionViewComponent))
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // activity!! throws if the controller is attached without an activity.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_search_route")
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Hides the keyboard when the view detaches, so it is not left open.
        view.hideSoftKeyboard()
    }

    //=================================================================================================================
    // HANDLE EVENTS
    override fun onRouteSelected(route: Route) {
        // navController is nullable. When it is null the event is still tracked, but no screen is
        // pushed.
        analyticsTracker.trackEvent("PlanViewStopFromRoute")
        // The pager gets the UI form of the route and starts at page index 0.
        navigation.navController?.pushController(
            RouterTransaction.with(
                RouteDirectionPagerController(
                    route.toRouteUi(),
                    0
                )
            )
        )
    }

    override fun onRouteFavoriteChanged(route: Route, favorized: Boolean) {
        // nop
    }

    //=================================================================================================================
    // SUBCOMPONENT
    @Subcomponent
    interface SearchSubcomponent : AndroidInjector<SearchController> {
        /**
         * Dagger creates the subcomponent through this factory to inject a SearchController.
         */
        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<SearchController>
    }

    @Module
    abstract class ControllerModule {
        companion object {
            /**
             * Anything that asks for a RouteSelectionListener receives the controller being
             * injected.
             */
            @Provides
            fun bindController(controller: SearchController): RouteSelectionListener = controller
        }
    }
}
