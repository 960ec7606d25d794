package app.conductor.nav

import androidx.navigation.AnimBuilder
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.navigation.findNavController
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import navigation2.NavDirections
import navigation2.normalizeRoute
import dk.velrilia.projects.dart.R
import logging.LoggerFactory
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * Null results are ignored. For a non-null result, null is passed to the source before the
 * mediator receives the value.
 */
private fun <T> MediatorLiveData<T>.clearAndPostResult(
    liveData: MutableLiveData<T?>,
    result: T?,
) {
    result?.let {
        liveData.value = null
        value = it
    }
}

/**
 * Returned as a lambda, so the message string is only built when the logger invokes it.
 */
internal fun resultErrorMessageByRoute(
    route: String?,
    result: Any?,
    key: String?,
): () -> String = {
    "setNavigationResult unable to set result. route=$route, result=$result, key=$key"
}

internal fun resultErrorMessageById(
    destinationId: Int?,
    result: Any?,
    key: String?,
): () -> String = {
    "setNavigationResult unable to set result. destinationId=$destinationId, result=$result, key=$key"
}

/**
 * Logs result writes that fail because no back stack entry matches.
 */
private val defaultLazy = LoggerFactory.logger {}

/**
 * Applies the default enter/exit animations.
 *
 * @see [setDefaultNavAnimations]
 * @see [setSlideNavAnimations]
 * @see [setFadeNavAnimations]
 */
public fun NavOptionsBuilder.setDefaultNavAnimations() {
    anim { defaultNavAnimBuilder() }
}

/**
 * Pop animations reuse the forward resources; the slide variant mirrors them instead.
 */
public fun AnimBuilder.defaultNavAnimBuilder() {
    enter = R.anim.enter_from_right
    exit = R.anim.exit_to_left
    popEnter = R.anim.enter_from_right
    popExit = R.anim.exit_to_left
}

/**
 * Applies slide enter/exit animations.
 *
 * @see [setDefaultNavAnimations]
 * @see [setSlideNavAnimations]
 * @see [setFadeNavAnimations]
 */
public fun NavOptionsBuilder.setSlideNavAnimations() {
    anim { slideNavAnimBuilder() }
}

/**
 * The pop pair is the reverse of the forward pair, so going back slides the other way.
 */
public fun AnimBuilder.slideNavAnimBuilder() {
    enter = R.anim.slide_in_right
    exit = R.anim.slide_out_left
    popEnter = R.anim.slide_in_left
    popExit = R.anim.slide_out_right
}

/**
 * Applies fade enter/exit animations.
 *
 * @see [setDefaultNavAnimations]
 * @see [setSlideNavAnimations]
 * @see [setFadeNavAnimations]
 */
public fun NavOptionsBuilder.setFadeNavAnimations() {
    anim { fadeNavAnimBuilder() }
}

public fun AnimBuilder.fadeNavAnimBuilder() {
    enter = R.anim.fade_in
    exit = R.anim.fade_out
    popEnter = R.anim.fade_in
    popExit = R.anim.fade_out
}

public fun NavDestination.getRoute(): String? {
    return route
}

/**
 * Returns the [NavController] set on this View, or null if none is set.
 *
 * @see [findNavControllerForFragment]
 */
public fun View.findNavControllerOrNull(): NavController? {
    // A missing NavController surfaces as IllegalStateException, which becomes null here.
    return try {
        Navigation.findNavController(this)
    } catch (e: IllegalStateException) {
        null
    }
}

/**
 * Returns the [NavController] of this [Controller], looking at its view first and then at the
 * activity. Returns null if no [NavController] is found.
 * ```
 * val navController = findNavControllerForFragment()
 * ```
 */
public fun Controller.findNavControllerForFragment(): NavController? {
    // Lookup order is the controller's own view, then the activity. Any IllegalStateException
    // along the way ends in null.
    return try {
        val navController = view?.findNavControllerOrNull()
        navController ?: activity?.run {
            // A view with no parent can't be walked up to a host. The view whose id is router.containerId
            // is tried first, then the whole window.
            if (view?.parent == null) {
                findViewById<View>(router.containerId)?.findNavControllerOrNull()
                    ?: Navigation.findNavController(window.decorView)
            } else {
                // Look in the entire Window
                Navigation.findNavController(window.decorView)
            }
        }
    } catch (e: IllegalStateException) {
        null
    }
}

/**
 * Throws IllegalArgumentException from requireNotNull when no destination in this graph matches
 * navRoute.
 */
public fun NavGraph.createDeepLinkResult(navRoute: String): NavDestinationAndArgs {
    val request = androidx.navigation.NavDeepLinkRequest.Builder.fromUri(Uri.parse(NavDestination.createRoute(navRoute))).build()
    val match = requireNotNull(this.matchDeepLink(request))
    val destination = match.destination
    // A match without arguments still gets an empty Bundle, so the intent can always be attached.
    val args = destination.addInDefaultArgs(match.matchingArgs) ?: Bundle()
    val intent = Intent()
    intent.setDataAndType(request.uri, request.mimeType)
    intent.action = request.action
    // getDeepLinkUri reads this same key, so the two must stay in step.
    args.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
    return NavDestinationAndArgs(destination, args)
}

public fun <T> NavController.getResultLiveData(
    route: String,
    key: String,
): MutableLiveData<T> {
    // First, get a reference to the NavBackStackEntry associated with the route
    val resultEntry = this.getBackStackEntry(route)

    // Get the result's live data from the SavedStateHandle of the resultEntry
    val resultLiveData = resultEntry.savedStateHandle.getLiveData<T?>(key)
    val mediatorLiveData = MediatorLiveData<T>()
    // Pass each non-null result along and clear it from the SavedStateHandle
    mediatorLiveData.addSource(resultLiveData) { result ->
        mediatorLiveData.clearAndPostResult(resultLiveData, result)
    }
    // The mediator only ever forwards non-null values, although the declared type allows writes by
    // callers.
    return mediatorLiveData
}

public fun <T> View.getResultLiveData(
    route: String,
    key: String,
): MutableLiveData<T> {
    return findNavController().getResultLiveData<T>(route, key)
}

/**
 * Set the result on the [NavController] of this View.
 *
 * @see [NavController.setNavigationResultX]
 */
public fun <T> View.setNavigationResultX(
    route: String?,
    result: T,
    key: String,
) {
    findNavController().setNavigationResultX(route, result, key)
}

/**
 * Set the result from navigating to this destination. This result will be available if
 * the originating destination calls `useForResult` with the same key.
 * If the back stack entry can't be found, the failure is logged.
 *
 * @param route Route of the back stack entry that receives the result. If null, the entry
 * returned by [NavController.currentBackStackEntry] receives it.
 * @param result The result value to return to the originating destination.
 */
public fun <T> NavController.setNavigationResultX(
    route: String?,
    result: T,
    key: String,
) {
    // With a null route, a null current entry drops the result without any log.
    if (route == null) {
        currentBackStackEntry?.savedStateHandle?.set(key, result)
    } else {
        // Only IllegalArgumentException is caught and logged; other exceptions reach the caller.
        try {
            val navBackStackEntry = getBackStackEntry(route)
            navBackStackEntry.savedStateHandle.set(key, result)
        } catch (e: IllegalArgumentException) {
            defaultLazy.error(e, resultErrorMessageByRoute(route, result, key))
        }
    }
}

/**
 * Set the result from navigating to this destination. This result will be available if
 * the originating destination calls `useForResult` with the same key.
 * If the back stack entry can't be found, the failure is logged.
 *
 * @param destinationId The destinationId navigated to which will return the result. If null,
 * the entry returned by [NavController.currentBackStackEntry] receives it.
 * @param result The result value to return to the originating destination.
 */
public fun <T> View.setNavigationResultX(
    destinationId: Int?,
    result: T,
    key: String,
) {
    // With a null id, a null current entry drops the result without any log.
    if (destinationId == null) {
        findNavController().currentBackStackEntry?.savedStateHandle?.set(key, result)
    } else {
        try {
            val navBackStackEntry = findNavController().getBackStackEntry(destinationId)
            navBackStackEntry.savedStateHandle.set(key, result)
        } catch (e: IllegalArgumentException) {
            defaultLazy.error(e, resultErrorMessageById(destinationId, result, key))
        }
    }
}

/**
 * Pop the navigation result from the [NavController] for a given destination id.
 */
public fun <T> View.popNavigationResult(
    destinationId: Int,
    key: String,
): T? {
    // The value is read before null is stored under the key, so a second pop returns null.
    return try {
        val navBackStackEntry = findNavController().getBackStackEntry(destinationId)
        val result = navBackStackEntry.savedStateHandle.get<T>(key)
        navBackStackEntry.savedStateHandle.set<T?>(key, null)
        result
    } catch (e: IllegalArgumentException) {
        // A missing entry gives null, the same as an absent result.
        null
    }
}

/**
 * Returns whether the last transaction on the [router]'s back stack has the given [tag].
 */
public fun isTagOnTopOfBackstack(
    router: Router,
    tag: String,
): Boolean {
    // An empty back stack gives false; the last element is the top.
    val backstack = router.backstack
    return backstack.isNotEmpty() && tag == backstack[backstack.size - 1].tag()
}

/**
 * Returns whether a [F2.NavBackStackEntry] exists with the given [route] on the Back Queue.
 * Returns true if found, otherwise, false
 *
 * @param route Optional route able to be set for a destination. This route should've been
 * previously set as a NavDestination route(...)
 */
public fun NavController.hasBackStackEntryForRoute(
    route: String,
): Boolean {
    // Both sides are normalized before comparing. Entries without a route never match, and an
    // unreadable back queue gives false.
    val proposedRoute = route.normalizeRoute()
    return getBackQueue().any { it.destination.route?.normalizeRoute() == proposedRoute }
}

/**
 * Navigate with the typed NavDirections as payload. This can be used for as an alternative to
 * passing the required args manually.
 */
public fun NavController.navigateWithDirections(
    routeNavDirections: NavDirections,
    navOptions: NavOptions? = null,
    navigatorExtras: androidx.navigation.Navigator.Extras? = null,
) {
    navigate(routeNavDirections.destination, navOptions, navigatorExtras)
}

/**
 * Return the route that was navigated to if returning from a deep link.
 */
public fun Controller.getRouteFromDeepLink(): String? {
    // Null when the args hold no deep link, no NavController is found, or no destination matches.
    return getDeepLinkUri()?.let { deepLinkUri ->
        findNavControllerForFragment()?.run {
            val deepLinkRequest =
                androidx.navigation.NavDeepLinkRequest.Builder.fromUri(Uri.parse(NavDestination.createRoute(deepLinkUri))).build()
            // The URI is matched against the graph.
            val deepLinkMatch = graph.matchDeepLink(deepLinkRequest)
            deepLinkMatch?.destination?.route
        }
    }
}

/**
 * Return the deep link stored in the args, without the navigation URI prefix.
 */
public fun Controller.getDeepLinkUri(): String? {
    return args.getParcelable<Intent>(
        "android-support-nav:controller:deepLinkIntent",
    )?.dataString
        ?.replace("android-app://androidx.navigation/", "")
}
