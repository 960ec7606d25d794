/*
 * Pager adapter for two tabs, each backed by its own Conductor router. The page controllers are
 * created once per adapter, stored by position and reused for titles and router roots. positionOf
 * maps a PageSelection to the same positions used for storage.
 */
package app.ondemand.ui

import android.content.res.Resources
import android.util.SparseArray
import app.history.screen.OnDemandHistoryListController
import app.journeylist.JourneyListFragment
import app.ondemand3.TextResolver
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.velrilia.mobility.app.ondemand.navigation.PageSelection

class PageAdapter(private val host: Controller, private val resources: Resources) : RouterPagerAdapter(host) {
  /**
   * Holds TextResolver for titles; configureRouter casts the same objects to Controller, so each
   * entry must be both.
   */
  private val controllers =
    SparseArray<TextResolver>(PAGE_COUNT).apply {
      put(inactive, JourneyListFragment().also { it.setTargetController(host) })
      put(history, OnDemandHistoryListController().also { it.setTargetController(host) })
    }

  /**
   * The count is the number of stored controllers, which is 2.
   */
  override fun getCount() = controllers.size()

  override fun getPageTitle(position: Int) = controllers[position].resolveText(resources)

  /**
   * Reattaches the stored controller as root when the router is empty or its top controller has
   * become detached, so a page is never left blank.
   */
  override fun configureRouter(router: Router, position: Int) {
    if (!router.hasRootController()) {
      logger.debug { "<< setting root controller for position $position" }
      router.setRoot(RouterTransaction.with(controllers[position] as Controller))
    } else {
      val controller = router.backstack.last().controller
      logger.debug { "<< controller in route for $position is attached: ${controller.isAttached}" }

      if (!controller.isAttached) {
        router.setRoot(RouterTransaction.with(controllers[position] as Controller))
      }
    }
  }

  fun positionOf(pageSelection: PageSelection) = when (pageSelection) {
    PageSelection.JOURNEY_INACTIVE -> inactive
    PageSelection.JOURNEY_HISTORY -> history
  }

  companion object {
    private const val PAGE_COUNT = 2

    private const val inactive = 0
    private const val history = 1
  }
}
