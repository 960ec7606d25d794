/*
 * Builds a navigation graph with a single destination for the web view. It uses
 * WebViewRoute.routePattern as both graph and destination route, and opens
 * VanillaWebViewController through ControllerNavigator. The argument names here must match the
 * placeholders and query keys written by WebViewRoute. Any query value left out falls back to the
 * default set below.
 */
package app.webview

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import com.velrilia.mobility.app.webview.VanillaWebViewController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider

internal class WebViewDestination : NavGraphProvider {

    override fun createRootGraph(navController: NavController): NavGraph {
        val graphBuilder = NavGraphBuilder(navController.navigatorProvider, WebViewRoute.routePattern, null)
        val route = WebViewRoute.routePattern
        val destinationBuilder = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            route,
            true,
            VanillaWebViewController::class
        )
        destinationBuilder.label = "WebView"
        // The url is a path argument with no default, so it must be present in every route.
        destinationBuilder.argument("key.Url") {
            type = NavType.StringType
        }
        destinationBuilder.argument("keyTitleRes") {
            type = NavType.IntType
            // The view treats -1 as no title.
            defaultValue = -1
        }
        destinationBuilder.argument("keyAnalyticsScreenKey") {
            type = NavType.StringType
            nullable = true
            defaultValue = null
        }
        destinationBuilder.argument("keyWebviewCompleted") {
            type = NavType.StringType
            nullable = true
            defaultValue = null
        }
        destinationBuilder.argument("keyDomStorageEnabled") {
            type = NavType.BoolType
            defaultValue = false
        }
        // Registers the route as a deep link for this destination.
        destinationBuilder.deepLink(NavDestination.createRoute(route))
        graphBuilder.destination(destinationBuilder)
        return graphBuilder.build()
    }

}
