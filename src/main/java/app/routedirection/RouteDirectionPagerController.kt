/*
 * Shows a route's directions as tabs over a ViewPager, using the route and starting page carried
 * in the controller's args bundle. On view creation it injects dependencies, titles and describes
 * the toolbar, and builds a RouteDirectionPagerAdapter. It then labels each tab and subscribes to
 * page selections to send analytics events. That subscription is cleared in onDestroyView. The
 * current page starts from args, is replaced by saved view state in onRestoreViewState, and is
 * written back from the ViewPager in onSaveViewState.
 */
package app.routedirection

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.bundle.BundleBuilder
import com.jakewharton.rxbinding3.viewpager.pageSelections
import dagger.Subcomponent
import dagger.android.AndroidInjector
import app.binding4.TabsBinding
import injection.FragmentInjector
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.route.ui.RouteUI
import app.resources.ResourceIds
import app.tracking.Tracker
import dk.velrilia.projects.dart.R
import app.ui.setToolbarTitleAndAnnounce
import app.ui.setUpNavigation

/**
 * A [Controller] that shows a tabbed ViewPager for a line/route.
 */
class RouteDirectionPagerController : BaseBindingFragment<TabsBinding> {
    // Properties
    override val layoutId: Int = R.layout.tabs

    /**
     * This reads args on every access. requireNotNull throws IllegalArgumentException when the
     * bundle has no route, as happens after the no-argument constructor.
     */
    val route: RouteUI
        get() = requireNotNull(args.getParcelable<RouteUI>(KEY_ROUTE))

    /**
     * Set by FragmentInjector in onViewCreated and used only in onPageSelected. Reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsTracker: Tracker
    /**
     * Bundle.getInt returns 0 when the args hold no start page.
     */
    private var currentPage: Int = args.getInt(KEY_START_PAGE)
    private val disposables = CompositeDisposable()

    // Constructor
    constructor() : super()

    /**
     * Standard constructor.
     *
     * @param route The [RouteUI] for which this Controller shows a tabbed View Pager.
     */
    constructor(route: RouteUI, startIndex: Int) : super(BundleBuilder(Bundle())
        .putParcelable(KEY_ROUTE, route)
        .putInt(KEY_START_PAGE, startIndex)
        .build())

    // Lifecycle Methods
    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Injection must happen before the page-selection subscription below, because that
        // subscription uses analyticsTracker.
        FragmentInjector.inject(this)
        // When there is no binding, the whole setup is skipped, including the subscription.
        binding?.let { tabsBinding ->
            // Show Tabs for ViewPager titles
            tabsBinding.tabLayout.setupWithViewPager(tabsBinding.viewpager)

            // Set fragment toolbar title
            val displayRoute = route
            tabsBinding.toolbar.setToolbarTitleAndAnnounce(displayRoute.displayName)

            // Set toolbar content description
            tabsBinding.toolbar
                .contentDescription = "${displayRoute.transitModeName} ${displayRoute.shortName
                    ?: ""} ${displayRoute.longName ?: ""}"
            // Clicking navigation pops this controller. The !! throws if the callback passes a
            // null view.
            tabsBinding.toolbar.setUpNavigation { onToolbarClick(it!!) }

            // Set adapter
            val adapter = RouteDirectionPagerAdapter(this, view.context, displayRoute)
            tabsBinding.viewpager.adapter = adapter
            // This must follow the adapter assignment, because ViewPager ignores a current item
            // while it has no adapter, and it clamps an index beyond the last page.
            tabsBinding.viewpager.currentItem = currentPage

            (0 until adapter.count).forEach { pagePosition ->
                val title = adapter.getPageTitle(pagePosition)
                // setupWithViewPager created one tab per adapter page, so getTabAt is expected to
                // succeed here. The direction label is inserted into the routeDirectionTabTitle
                // format string.
                tabsBinding.tabLayout.getTabAt(pagePosition)!!.text =
                    resources!!.getString(ResourceIds.routeDirectionTabTitle, title)
            }

            // RxBinding's pageSelections emits the current item as soon as it is subscribed, so
            // the starting page is also tracked.
            disposables.add(
                tabsBinding.viewpager.pageSelections().subscribe(this::onPageSelected,
                    this::handleSelectionError))
        }
    }

    override fun createBinding(view: View) = TabsBinding.bind(view)

    override fun onDestroyView(view: View) {
        // clear() rather than dispose() keeps the CompositeDisposable reusable when the view is
        // created again.
        disposables.clear()

        activity?.let { activity ->
            if (!activity.isChangingConfigurations) {
                // The adapter is detached only on a real teardown. During a configuration change,
                // the pager keeps it.
                binding?.viewpager?.adapter = null
            }
        }

        super.onDestroyView(view)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        // This falls back to 0 if the saved state lacks the key.
        currentPage = savedViewState.getInt(KEY_CURRENT_PAGE)
        super.onRestoreViewState(view, savedViewState)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        // If the binding is gone, page 0 is saved.
        outState.putInt(KEY_CURRENT_PAGE, binding?.viewpager?.currentItem ?: 0)
        super.onSaveViewState(view, outState)
    }

    /**
     * Handles a click event on the Toolbar.
     *
     * @param view The View that was clicked.
     */
    private fun onToolbarClick(view: View) {
        router.popController(this)
    }

    private fun onPageSelected(pageIndex: Int?) {
        // Only pages 0 and 1 send analytics. Any other index, or null, is logged as an error; for
        // example, a route with a third direction selecting page 2.
        when (pageIndex) {
            0 -> analyticsTracker.trackEventOnActivity(activity!!,
                "nav_travel_tools_route_direction_0")
            1 -> analyticsTracker.trackEventOnActivity(activity!!,
                "nav_travel_tools_route_direction_1")
            else -> {
                logger.error(IllegalStateException("Unexpected pageIndex=$pageIndex, " +
                    "found in RouteDirectionPagerController for analytics.")) {
                    "Unexpected page index: $pageIndex" }
            }
        }
    }

    private fun handleSelectionError(throwable: Throwable) {
        // Errors from the selection stream are logged but not rethrown, so the subscription ends
        // quietly.
        logger.error(throwable) { SELECTION_ERROR_MESSAGE }
    }

    // Interfaces
    /**
     * A subcomponent for injecting [RouteDirectionPagerController].
     */
    @Subcomponent
    interface RouteDirectionPagerSubcomponentBuilder
        : AndroidInjector<RouteDirectionPagerController> {
        // This is the Dagger factory that creates the injector subcomponent for this controller.
        @Subcomponent.Factory
        abstract class RouteDirectionPagerBuilderBase
            : AndroidInjector.Factory<RouteDirectionPagerController>
    }

    companion object RouteDirectionPagerCompanion {
        // Properties
        private const val KEY_ROUTE = "key.route"
        private const val KEY_START_PAGE = "KEY_CURRENT_PAGE"
        private const val KEY_CURRENT_PAGE = "key.pagerCurrentPage"
        private const val SELECTION_ERROR_MESSAGE = "ManageFavoritesPagerController pageSelections " +
            "stream onError."
    }
}
