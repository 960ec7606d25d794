/*
 * Shows a three-tab search screen for journey, route and stop in a ViewPager inside a controller,
 * and hands a chosen place on to journey planning. Construction reads the initial query for one
 * tab and the starting tab from a Bundle. onViewCreated injects dependencies, builds the pager
 * with those queries and subscribes to page changes to send analytics events. Across view
 * recreation, only the current page is kept: it is saved in onSaveViewState and read back into
 * currentPage in onRestoreViewState.
 */
package app.search2

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import app.base.BaseBindingFragment
import app.binding4.TabsBinding
import app.ext.hideSoftKeyboard
import app.journey.plan.JourneyInputType
import app.journey.plan.PlaceSelectionListener
import app.nav.PlanJourneyNavDirection
import app.pager.JourneyPagerAdapter
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui.applyEdgeToEdgeInsets
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import com.jakewharton.rxbinding3.viewpager.pageSelections
import com.velrilia.mobility.app.norretor.PlaceSelection
import com.velrilia.mobility.app.norretor.toPlanJourneySelection
import dagger.android.AndroidInjector
import injection.inject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import divider.DividerStyle
import navigation2.SimpleNavOptions
import navigation2.findController
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler as AnimatedTransitionOptions

/**
 * [Controller] which displays the tab layout with tabs to select either place, route, or stop.
 */
public class SearchPagerController : BaseBindingFragment<TabsBinding>, PlaceSelectionListener {

    /**
     * Set by inject(this) in onViewCreated, which runs before the page-selection subscription that
     * uses it.
     */
    @Inject internal lateinit var analyticsTracker: Tracker

    /**
     * Holds the page-selection subscription; clear in onDestroyView ends it with the view while
     * leaving the container reusable.
     */
    private val disposables = CompositeDisposable()

    /**
     * Initial text for each tab; the bundle constructor sets at most one of them, and all default
     * to empty.
     */
    private var journeyQuery = ""
    private var routeQuery = ""
    private var stopQuery = ""
    /**
     * Tab index: 0 journey, 1 route, 2 stop, matching the SparseArray keys and the analytics
     * branches.
     */
    private var currentPage = 0

    /**
     * Leaves all queries empty and starts on the journey tab.
     */
    public constructor() : super()

    /**
     * Constructs [SearchPagerController]
     *
     * @param bundle arguments for query and current page
     */
    public constructor(bundle: Bundle) : super(bundle) {
        // KEY_PAGE_QUERY picks the one tab that receives KEY_QUERY, and a missing or unknown value
        // leaves every query empty; for example, ROUTE_QUERY with KEY_QUERY bus sets only
        // routeQuery.
        when (bundle.getString(KEY_PAGE_QUERY, "")) {
            JOURNEY_QUERY -> {
                this.journeyQuery = bundle.getString(KEY_QUERY, "")
            }
            ROUTE_QUERY -> {
                this.routeQuery = bundle.getString(KEY_QUERY, "")
            }
            STOP_QUERY -> {
                this.stopQuery = bundle.getString(KEY_QUERY, "")
            }
        }

        // A missing or unrecognised KEY_CURRENT_PAGE keeps page 0.
        when (bundle.getString(KEY_CURRENT_PAGE)) {
            CURRENT_PAGE_JOURNEY -> this.currentPage = 0
            CURRENT_PAGE_ROUTE -> this.currentPage = 1
            CURRENT_PAGE_STOP -> this.currentPage = 2
        }
    }

    public override val layoutId: Int = DividerStyle.searchPagerLayout


    override fun createBinding(view: View): TabsBinding = TabsBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        inject(this)

        binding?.let {
            // Adds the top system inset as the app bar's top padding and keeps its other paddings.
            it.appBar.applyEdgeToEdgeInsets { insets ->
                setPaddingRelative(paddingStart, insets.insetTop, paddingEnd, paddingBottom)
            }

            // With three tabs, a limit of 2 keeps every page alive next to the selected one.
            it.viewpager.offscreenPageLimit = 2
            it.tabLayout.setupWithViewPager(it.viewpager)

            it.toolbar.setToolbarTitleRes(ResourceIds.searchTitle)
            // Back navigation hides the keyboard before popping this controller off the router.
            it.toolbar.setUpNavigation { view.hideSoftKeyboard(); router.popController(this) }

            // Keys 0 to 2 are the tab indexes, so each page receives its own initial query.
            val queries = SparseArray<String>().apply {
                append(0, journeyQuery)
                append(1, routeQuery)
                append(2, stopQuery)
            }

            it.viewpager.adapter = JourneyPagerAdapter(this, applicationContext!!, queries)
            // Selects the starting tab, taken from the constructor bundle or from the restored
            // state.
            it.viewpager.currentItem = currentPage

            // RxBinding's pageSelections emits the current page on subscribe and then each newly
            // selected page, so the starting tab is tracked too.
            disposables.add(it.viewpager.pageSelections().subscribe(
                {
                    // Route and stop also send a plain trackEvent, while journey sends only the
                    // activity event; activity!! requires the controller to be attached.
                    when (it) {
                        0 -> {
                            analyticsTracker.trackEventOnActivity(activity!!, EVENT_NAV_TRAVEL_TOOLS_SEARCH_PLACES)
                        }

                        1 -> {
                            analyticsTracker.trackEvent("PlanRoute")
                            analyticsTracker.trackEventOnActivity(activity!!, EVENT_NAV_TRAVEL_TOOLS_SEARCH_ROUTE)
                        }

                        2 -> {
                            analyticsTracker.trackEvent("PlanStop")
                            analyticsTracker.trackEventOnActivity(activity!!, EVENT_NAV_TRAVEL_TOOLS_SEARCH_STOP)
                        }
                    }
                },
                {
                    // Errors are only logged; after onError the stream ends, so later page changes
                    // are no longer tracked.
                    SearchLoggerHolder.logger.error(it) { "SearchPagerController pageSelections stream onError." }
                }
            ))
        }
    }

    override fun onPlaceSelected(placeSelection: PlaceSelection, source: JourneyInputType) {
        // Converts the selection to a plan-journey selection and passes its destination string
        // under key.startNavRoute. The controller found from the view then navigates with
        // horizontal transitions both ways, tagged JourneyController. Nothing happens when the
        // view or controller is null.
        val bundle = Bundle()
        bundle.putString(
            "key.startNavRoute",
            PlanJourneyNavDirection(placeSelection.toPlanJourneySelection()).destination
        )

        view?.findController()?.navigateToDestination(
            destination = "journey/plan/{planJourneyDetails}",
            args = bundle,
            simpleNavOptions = SimpleNavOptions(
                AnimatedTransitionOptions(),
                AnimatedTransitionOptions()
            ),
            tag = "JourneyController"
        )
    }

    override fun onDestroyView(view: View) {
        // Clearing before super stops page-selection events from reaching analytics once the view
        // is gone.
        disposables.clear()
        super.onDestroyView(view)
    }

    override fun onDetach(view: View) {
        // Hides the keyboard whenever the view is detached, not only on back navigation.
        view.hideSoftKeyboard()
        super.onDetach(view)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        // A missing key yields 0, the journey tab.
        currentPage = savedViewState.getInt(KEY_PAGER_CURRENT_PAGE)
        super.onRestoreViewState(view, savedViewState)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        outState.run {
            // Saves the tab showing now, or 0 if the binding is gone.
            putInt(KEY_PAGER_CURRENT_PAGE, binding?.viewpager?.currentItem ?: 0)
        }
        super.onSaveViewState(view, outState)
    }

    /**
     * Subcomponent that injects [SearchPagerController].
     */
    @dagger.Subcomponent
    public interface Subcomponent : AndroidInjector<SearchPagerController> {
        /**
         * Factory for this subcomponent.
         */
        @dagger.Subcomponent.Factory
        public abstract class Builder : AndroidInjector.Factory<SearchPagerController>
    }

    public companion object {
        /**
         * Callers fill the Bundle for the second constructor with these: KEY_PAGE_QUERY set to one
         * of the *_QUERY values, KEY_QUERY set to the text, and KEY_CURRENT_PAGE set to one of the
         * CURRENT_PAGE_* values.
         */
        public const val KEY_PAGE_QUERY: String = "KEY_PAGE_QUERY"
        public const val KEY_QUERY: String = "KEY_QUERY"
        public const val JOURNEY_QUERY: String = "JOURNEY_QUERY"
        public const val ROUTE_QUERY: String = "ROUTE_QUERY"
        public const val STOP_QUERY: String = "STOP_QUERY"
        public const val KEY_CURRENT_PAGE: String = "KEY_CURRENT_PAGE"
        public const val CURRENT_PAGE_JOURNEY: String = "CURRENT_PAGE_JOURNEY"
        public const val CURRENT_PAGE_ROUTE: String = "CURRENT_PAGE_ROUTE"
        public const val CURRENT_PAGE_STOP: String = "CURRENT_PAGE_STOP"

        /**
         * Private state key and analytics event names used only inside this controller.
         */
        private const val KEY_PAGER_CURRENT_PAGE = "key.pagerCurrentPage"
        private const val EVENT_NAV_TRAVEL_TOOLS_SEARCH_PLACES = "nav_travel_tools_search_places"
        private const val EVENT_NAV_TRAVEL_TOOLS_SEARCH_ROUTE = "nav_travel_tools_search_route"
        private const val EVENT_NAV_TRAVEL_TOOLS_SEARCH_STOP = "nav_travel_tools_search_stop"
    }
}
