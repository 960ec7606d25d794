/*
 * Turns a deep link to the live journey path into a list of Conductor router transactions, built
 * lazily inside an Rx Single. The Single runs on the default dispatcher and reads one value from
 * the ObviVio flow. A journey yields a bottom navigation controller with a details screen faded in
 * on top of it. A null value yields only the bottom navigation, which shows an error dialog. In
 * both branches, the work that needs a view is deferred to postAttach through a listener that
 * removes itself.
 */
package journey2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import app.coroutines.DispatcherSet
import app.ext.findActivity
import app.journey.model.Journey
import app.journey3.JourneyDetailsErrorDialog
import app.nav.JourneyDetailsNavDirection
import app.planner2.ObviVioService
import app.planner2.obviVioFlow
import app.tracking.Tracker
import app.ui6.BottomNavigationController
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import com.bluelinelabs.conductor.asTransaction
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import io.reactivex.Single
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle
import navigation2.SimpleControllerNavigator

class ObviVioDeepLinkHandler(
    private val simpleControllerNavigator: SimpleControllerNavigator,
    private val bottomNavigationFactory: BottomNavigationFactory,
    private val obviVioService: ObviVioService,
    private val dispatchers: DispatcherSet,
    private val analyticsTracker: Tracker,
) : UriLoader<List<RouterTransaction>> {

    override fun load(uri: Uri): UriLoader.Source<List<RouterTransaction>>? {
        // Only an exact path match is handled, and the scheme and host are not checked. Returning
        // null tells the caller this loader does not apply to the uri.
        return if (uri.path == "/journey/live") UriLoader.Source { observeObviVio() } else null
    }

    private fun observeObviVio(): Single<List<RouterTransaction>> {
        return rxSingle(dispatchers.defaultDispatcher) {
            // first() suspends until the flow emits once, so the branch is chosen from that single
            // snapshot rather than from later updates.
            val obviVio = obviVioService.obviVioFlow().first()

            if (obviVio != null) {
                buildJourneyPlanNavigation(obviVio)
            } else {
                buildBottomNavigation()
            }
        }
    }

    fun createBottomNavTransaction(
        transactionTag: String,
        onPostViewCreateAction: (BottomNavigationController, Context) -> Unit,
    ): RouterTransaction {
        val bottomNavigationController = bottomNavigationFactory.create()
        // The callback needs a Context from the attached view, so it runs in postAttach rather
        // than when the controller is created.
        bottomNavigationController.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
            override fun postAttach(controller: Controller, view: View) {
                val context = view.context

                onPostViewCreateAction(bottomNavigationController, context)
                // Removing the listener makes the action run on the first attach only, not again
                // when the view is re-attached.
                bottomNavigationController.removeLifecycleListener(this)
            }
        })

        return bottomNavigationController.asTransaction().apply {
            tag(transactionTag)
        }
    }

    private fun buildBottomNavigation(): List<RouterTransaction> {
        return listOf(createBottomNavTransaction("BottomNavigationController") { controller, context ->
            val activityOverride =
                requireNotNull(
                    context.findActivity(),
                ) as FragmentActivity

            // requireNotNull throws if the view's context yields no activity, and the cast needs a
            // FragmentActivity to reach its support fragment manager.
            JourneyDetailsErrorDialog().show(activityOverride.supportFragmentManager, "ObviVioNotFoundDialog")
        })
    }

    private fun buildJourneyPlanNavigation(journey: Journey): List<RouterTransaction> {
        // This event is tracked only on the branch where the flow produced a journey.
        analyticsTracker.trackEvent("ObviVioPushOpen")
        val bottomNavController = bottomNavigationFactory.create().also {
            it.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
                override fun postAttach(controller: Controller, view: View) {
                    // After attaching, the bottom navigation opens the home route, and its
                    // listener is then removed so this happens only once.
                    it.openUri("app://home".toUri(), null, null, false)

                    it.removeLifecycleListener(this)
                }
            })
        }

        // The details destination for this journey id becomes the start route of the plan graph,
        // passed under the key.startNavRoute argument.
        val nextJourneyDetails = JourneyDetailsNavDirection(
            id = JourneyDetailsNavDirection.JourneyDetailsId.Journey(journey.id),
        ).destination
        val startArgs = Bundle().apply { putString("key.startNavRoute", nextJourneyDetails) }
        val nextJourneyDetailsDirection =
            simpleControllerNavigator.navigate("journey/plan/{planJourneyDetails}", startArgs)

        val handlerFactory = com.bluelinelabs.conductor.RouterTransaction
        return listOf(
            handlerFactory.with(bottomNavController).tag("BottomNavigationController"),
            handlerFactory.with(requireNotNull(nextJourneyDetailsDirection).controller).apply {
                // A fade is set for both push and pop, so the details screen blends in over the
                // bottom navigation and back out again.
                pushChangeHandler(FadeChangeHandler())
                popChangeHandler(FadeChangeHandler())
            },
        )
    }

    companion object
}
