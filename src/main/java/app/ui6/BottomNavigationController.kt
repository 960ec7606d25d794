package app.ui6

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.base.BaseViewController
import app.nav2.NavItem
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import dk.velrilia.projects.dart.R
import navigation2.ControllerNavigator
import navigation2.findController
import navigation2.setController
import mu.KotlinLogging

private val bottomNavigationLogger = KotlinLogging.logger {}

/**
 * The tabs of [NavItem] (Home, Buy, Wallet, Travel tools, More) over one child router per tab.
 * A tab's root screen is the controller that the app's route map (the injected
 * navigation2.SimpleControllerNavigator) gives for the tab's route; a route with no screen leaves
 * the tab empty. Each tab container carries a [ControllerNavigator] on its own router, so screens
 * in a tab navigate inside it.
 */
class BottomNavigationController(args: Bundle?) : BaseViewController(args) {

    constructor() : this(null)

    override val layoutId: Int = R.layout.bottom_navigation_controller

    private var selectedItem: NavItem = NavItem.HOME

    /** An openUri call made before the view exists, applied once it does. */
    private var pendingOpen: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val bottomNavigationView = view.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavigationView.selectedItemId = selectedItem.menuResId
        bottomNavigationView.setOnItemSelectedListener { menuItem ->
            showTab(NavItem.getEnum(menuItem.itemId))
            true
        }
        showTab(selectedItem)
        pendingOpen?.let {
            pendingOpen = null
            it()
        }
    }

    /**
     * Selects the tab of [uri] and shows the route's screen in it. With [args], [newStack] or an
     * empty tab, the tab's stack is rebuilt from the route's screen; [backstack] goes on top.
     */
    fun openUri(uri: Uri, args: Bundle?, backstack: List<RouterTransaction>?, newStack: Boolean) {
        val item = itemFor(uri)
        val view = view
        if (view == null) {
            selectedItem = item
            pendingOpen = { openUri(uri, args, backstack, newStack) }
            return
        }
        view.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item.menuResId
        val router = showTab(item) ?: return
        if (newStack || args != null || !router.hasRootController()) {
            val root = rootTransaction(uri.toString(), args, router) ?: rootTransaction(item.uri, args, router)
            val stack = listOfNotNull(root) + backstack.orEmpty()
            if (stack.isNotEmpty()) router.setBackstack(stack, null)
        } else {
            backstack?.forEach { router.pushController(it) }
        }
    }

    override fun handleBack(): Boolean {
        val router = view?.let { tabRouter(it, selectedItem) } ?: return false
        return router.backstackSize > 1 && router.handleBack()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_SELECTED_TAB, selectedItem.name)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getString(KEY_SELECTED_TAB)?.let { selectedItem = NavItem.valueOf(it) }
    }

    private fun itemFor(uri: Uri): NavItem {
        val route = uri.toString()
        return NavItem.values().firstOrNull { it.uri == route }
            ?: NavItem.values().firstOrNull { route.startsWith(it.uri) }
            ?: selectedItem
    }

    /** Shows the container of [item] only, filling the tab with its root screen on first use. */
    private fun showTab(item: NavItem): Router? {
        val view = view ?: return null
        selectedItem = item
        NavItem.values().forEach {
            view.findViewById<View>(containerId(it)).visibility = if (it == item) View.VISIBLE else View.GONE
        }
        val router = tabRouter(view, item)
        if (!router.hasRootController()) {
            rootTransaction(item.uri, null, router)?.let { router.setRoot(it) }
        }
        return router
    }

    private fun tabRouter(view: View, item: NavItem): Router {
        val container = view.findViewById<ViewGroup>(containerId(item))
        val router = getChildRouter(container, item.name)
            .setPopRootControllerMode(com.bluelinelabs.conductor.Router.PopRootControllerMode.NEVER)
        if (container.getTag(viewtags.ViewTags.controller) == null) {
            view.findController()?.let { container.setController(ControllerNavigator(router, it.simpleControllerNavigator)) }
        }
        return router
    }

    /** The route's screen from the app's route map, or null (logged) when no screen has that route. */
    private fun rootTransaction(route: String, args: Bundle?, router: Router): RouterTransaction? {
        val navigator = view?.findController()
        val transaction = navigator?.simpleControllerNavigator?.navigate(route, args ?: Bundle())
        if (transaction == null) {
            bottomNavigationLogger.warn { "No screen for tab route $route (navigator=$navigator, router=$router)" }
        }
        return transaction
    }

    private fun containerId(item: NavItem): Int = when (item) {
        NavItem.HOME -> R.id.bottom_navigation_tab_home
        NavItem.BUY -> R.id.bottom_navigation_tab_buy
        NavItem.WALLET -> R.id.bottom_navigation_tab_wallet
        NavItem.TRAVEL_TOOLS -> R.id.bottom_navigation_tab_travel_tools
        NavItem.MORE -> R.id.bottom_navigation_tab_more
    }

    companion object {
        private const val KEY_SELECTED_TAB = "key.selectedTab"
    }
}
