package confirmation2

import androidx.navigation.NavType
import F2.g_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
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
    override fun createRootGraph(navController: l_2): t_2 {
        val route = ConfirmationScreen.ROUTE_PATTERN
        val builder = u_2(navController.navigatorProvider, route, null)
        val destination = ControllerDestination(
            builder.provider.getNavigator(ControllerNavigator::class.java),
            ConfirmationScreen.ROUTE_PATTERN,
            true,
            ConfirmationController::class
        )
        with(destination) {
            label = "Confirmation Screen"
            // Argument keys must match the strings ConfirmationScreenFactory puts in its Bundle; a
            // key renamed on one side no longer lines up.
            argument("key.Header", HeaderArgument)
            argument("key.Description", DescriptionArgument)
            argument("key.Skip", SkipArgument)
            argument("key.Next", NextArgument)
            argument("key.skipActionId", SkipActionIdArgument)
            argument("key.nextActionId", NextActionIdArgument)
            argument("key.headerDrawable", HeaderDrawableArgument)
            argument("key.headerIconUrl", HeaderIconUrlArgument)
            argument("returnResultToRoute", ReturnResultArgument)
            deepLink(q_2.createRoute(route))
        }
        // The destination is fully configured in the block above before it is passed to the
        // builder.
        builder.destination(destination)
        return builder.build()
    }

    /**
     * Header is the factory's only non-null String; unlike the other text arguments it is neither
     * nullable nor given a default.
     */
    object HeaderArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.StringType
        }
    }

    object DescriptionArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }

    object SkipArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }

    object NextArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }

    /**
     * The three Int keys share this setup with -1, matching the Int values the factory supplies.
     */
    object SkipActionIdArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.IntType
            argument.defaultValue = -1
        }
    }

    object NextActionIdArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.IntType
            argument.defaultValue = -1
        }
    }

    object HeaderDrawableArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.IntType
            argument.defaultValue = -1
        }
    }

    object HeaderIconUrlArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }

    object ReturnResultArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.type = NavType.StringType
            argument.nullable = true
            argument.defaultValue = null
        }
    }
}
