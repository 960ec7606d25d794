/*
 * Feeds a Conductor view pager three fixed pages: a destination place search, a search controller
 * and a plan-stops controller. The pages are built once in init and reused. Titles come from each
 * page's LabelProvider, and each page's router gets its controller as root only once.
 */
package app.pager

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import app.journey.plan.JourneyInputType
import app.search.stop.PlanStopsController
import app.search3.SearchController
import app.norretor.suggestion.PlaceSearchFragment
import app.ui.favorite.LabelProvider
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter

class JourneyPagerAdapter(
    host: Controller,
    private val context: Context,
    pageParams: SparseArray<String>
) : RouterPagerAdapter(host) {

    /**
     * The list index is the pager position, so the order of the adds below sets the tab order.
     */
    private val pages = ArrayList<LabelProvider>(3)

    init {
        dispatcher.debug {"params received $pageParams" }

        pages.add(0, PlaceSearchFragment(host, JourneyInputType.JOURNEY_DESTINATION, false))
        pages.add(1, SearchController())
        pages.add(2, PlanStopsController(Bundle().apply {
            putSerializable("key.screenContext", PlanStopsController.ScreenContext.PLAN_SEARCH_STOPS)
        }))
    }

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int): CharSequence {
        // Valid positions are 0 to 2; any other index throws.
        return pages[position].getLabel(context)
    }

    override fun configureRouter(router: Router, position: Int) {
        // A router restored from saved state already has a root, and setting it again would
        // replace the restored controller and lose its state.
        if (!router.hasRootController()) {
            // The pages are stored as LabelProvider, so each one must also be a Controller or this
            // cast throws.
            router.setRoot(RouterTransaction.with(pages[position] as Controller))
        }
    }

    companion object
}
