package confirmation2

import F2.D_2
import F2.g_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import com.velrilia.mobility.app.confirmation.ConfirmationController
import confirmation2.ConfirmationScreen

/**
 * Registers the confirmation screen under ConfirmationScreen.routePattern, backed by
 * ConfirmationController.
 */
class ConfirmationRoute : NavGraphProvider {
    override fun createRootGraph(navController: l_2): t_2 {
        val route = ConfirmationScreen.routePattern
        val builder = u_2(navController.N(), route, null)
        val destination = ControllerDestination(
            builder.i().d(ControllerNavigator::class.java),
            ConfirmationScreen.routePattern,
            true,
            ConfirmationController::class
        )
        with(destination) {
            f("Confirmation Screen")
            // Argument keys must match the strings ConfirmationScreenFactory puts in its Bundle; a
            // key renamed on one side no longer lines up.
            a("key.Header", HeaderArgument)
            a("key.Description", DescriptionArgument)
            a("key.Skip", SkipArgument)
            a("key.Next", NextArgument)
            a("key.skipActionId", SkipActionIdArgument)
            a("key.nextActionId", NextActionIdArgument)
            a("key.headerDrawable", HeaderDrawableArgument)
            a("key.headerIconUrl", HeaderIconUrlArgument)
            a("returnResultToRoute", ReturnResultArgument)
            c(q_2.k.a(route))
        }
        // The destination is fully configured in the block above before it is passed to the
        // builder.
        builder.h(destination)
        return builder.b()
    }

    /**
     * Header is the factory's only non-null String; unlike the other text arguments it gets no c
     * or b call.
     */
    object HeaderArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.q)
        }
    }

    object DescriptionArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.q)
            argument.c(true)
            argument.b(null)
        }
    }

    object SkipArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.q)
            argument.c(true)
            argument.b(null)
        }
    }

    object NextArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.q)
            argument.c(true)
            argument.b(null)
        }
    }

    /**
     * The three Int keys share this setup with -1, matching the Int values the factory supplies.
     */
    object SkipActionIdArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.d)
            argument.b(-1)
        }
    }

    object NextActionIdArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.d)
            argument.b(-1)
        }
    }

    object HeaderDrawableArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.d)
            argument.b(-1)
        }
    }

    object HeaderIconUrlArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.q)
            argument.c(true)
            argument.b(null)
        }
    }

    object ReturnResultArgument : Function1<g_2, Unit> {
        override fun invoke(argument: g_2) {
            argument.d(D_2.q)
            argument.c(true)
            argument.b(null)
        }
    }
}
