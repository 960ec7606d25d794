/*
 * Builds a one-destination navigation graph for the confirmation screen and declares the arguments
 * it accepts. createRootGraph makes a graph whose start is ConfirmationScreen.ROUTE_PATTERN, adds
 * a ControllerDestination for ConfirmationController under that same pattern, and attaches one
 * argument configurer per key. The keys match those ConfirmationScreenFactory writes into its
 * bundle; the two it never writes, key.headerIconUrl and returnResultToRoute, are nullable with a
 * null default.
 */
package confirmation2

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import com.velrilia.mobility.app.confirmation.ConfirmationController
import mg.ConfirmationRoute as ConfirmationScreen

/**
 * Registers the confirmation screen under ConfirmationScreen.ROUTE_PATTERN, backed by
 * ConfirmationController.
 */
class ConfirmationRoute : NavGraphProvider {
    override fun createRootGraph(navController: NavController): NavGraph {
        val route = ConfirmationScreen.ROUTE_PATTERN
        // The second argument is the start destination route; it equals the pattern of the
        // destination added below, so build() finds its start inside the graph.
        val builder = NavGraphBuilder(navController.navigatorProvider, route, null)
        val destination = ControllerDestination(
            builder.provider.getNavigator(ControllerNavigator::class.java),
            ConfirmationScreen.ROUTE_PATTERN,
            true,
            ConfirmationController::class
        )
        // The argument objects are singletons shared by every graph built; each only sets type,
        // nullability and default on the builder it is handed.
        with(destination) {
            label = "Confirmation Screen"
            argument("key.Header", HeaderArgument)
            argument("key.Description", DescriptionArgument)
            argument("key.Skip", SkipArgument)
            argument("key.Next", NextArgument)
            argument("key.skipActionId", SkipActionIdArgument)
            argument("key.nextActionId", NextActionIdArgument)
            argument("key.headerDrawable", HeaderDrawableArgument)
            argument("key.headerIconUrl", HeaderIconUrlArgument)
            argument("returnResultToRoute", ReturnResultArgument)
            // Adds the route pattern, through createRoute, as a deep link of the destination, the
            // form in which route strings are matched against it.
            deepLink(NavDestination.createRoute(route))
        }
        builder.destination(destination)
        return builder.build()
    }

    /**
     * Header is the factory's only non-null String; unlike the other text arguments it is neither
     * nullable nor given a default.
     */
    object HeaderArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
        }
    }

    /**
     * Description, Skip, Next, HeaderIconUrl and ReturnResult share this setup, a nullable String
     * defaulting to null, so each may be omitted or passed as null.
     */
    object DescriptionArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }

    object SkipArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }

    object NextArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }

    /**
     * Int arguments are not nullable; when the key is absent the destination receives -1.
     * ConfirmationScreenFactory always supplies skipActionId, nextActionId and headerDrawable.
     */
    object SkipActionIdArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.IntType
            argument.defaultValue = -1
        }
    }

    object NextActionIdArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.IntType
            argument.defaultValue = -1
        }
    }

    object HeaderDrawableArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.IntType
            argument.defaultValue = -1
        }
    }

    object HeaderIconUrlArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }

    object ReturnResultArgument : Function1<NavArgumentBuilder, Unit> {
        override fun invoke(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }
}
