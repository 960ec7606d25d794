/*
 * Pager adapter with two fixed pages, current at index 0 and expired at index 1, each a
 * TicketsFragment whose target controller is the host. Each page object is both the tab label
 * source and the router root, so it must implement PassLabelProvider and also be a Controller.
 */
package app.listing

import android.content.Context
import android.util.SparseArray
import app.settings.TicketsFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter

internal class PassesPagerAdapter(host: Controller, private val context: Context) :
    RouterPagerAdapter(host) {

    private val pageControllers = SparseArray<PassLabelProvider>(2)

    init {
        pageControllers.put(CURRENT_TAB, TicketsFragment().apply {
            targetController = host
        })
        pageControllers.put(EXPIRED_TAB, app.tickets.TicketsFragment().apply {
            targetController = host
        })
    }

    override fun getCount() = pageControllers.size()

    override fun getPageTitle(position: Int) = pageControllers[position].getLabel(context)

    override fun configureRouter(router: Router, position: Int) {
        // Only set the page controller once per router
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(pageControllers[position] as Controller))
        }
    }

    companion object {
        const val CURRENT_TAB = 0
        const val EXPIRED_TAB = 1
    }
}
