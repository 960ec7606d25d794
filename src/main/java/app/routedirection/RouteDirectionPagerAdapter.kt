/*
 * Builds one RouteDirectionFragment for each direction of the given RouteUI when the adapter is
 * created, and serves them as Conductor ViewPager pages. Each page title is the fragment's own
 * label, resolved with the stored context. Each page's child router receives its fragment as root.
 */
package app.routedirection

import android.content.Context
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import app.ui.favorite.LabelProvider
import app.route.ui.RouteUI

/**
 * An adapter that provides a page for each direction of the supplied [RouteUI].
 */
internal class RouteDirectionPagerAdapter(
    host: Controller,
    val context: Context,
    route: RouteUI
) : RouterPagerAdapter(host) {
    private val fragments = ArrayList<LabelProvider>(route.routeDirections.size)

    init {
        route.routeDirections.forEach {
            fragments.add(RouteDirectionFragment(route.uniqueId, it))
        }
    }

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = fragments[position].getLabel(context)

    override fun configureRouter(router: Router, position: Int) {
        // The root is set only when the router has none, so a router that already holds its
        // controller is left alone. The cast throws ClassCastException if a stored entry is not a
        // Controller.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(fragments[position] as Controller))
        }
    }
}
