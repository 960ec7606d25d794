/*
 * Resolves "/events" deep links into Conductor transactions by looking the event up on a
 * background dispatcher and choosing a screen stack from the result. Every path starts from a
 * fresh bottom navigation controller from the factory. Work that needs that controller's context
 * or view is deferred to lifecycle listeners that remove themselves after firing once. Bad links
 * and failed lookups end in a message dialog. An event without a location opens details above
 * home, and one with a location opens the plan tab.
 */
package app.deeplink.event

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.rx2.rxSingle
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.velrilia.mobility.app.event.service.api.EventService
import app.coroutines.DispatcherSet
import event.model.Empty
import event.model.Error
import event.model.Event
import event.model.EventResult.Success
import event.model.Loading
import app.ext.findActivity
import io.reactivex.Single
import navigation2.SimpleControllerNavigator
import navigation2.SimpleNavOptions
import place.toPlace
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader

internal class EventDeepLinkHandler(private val navigator: SimpleControllerNavigator,
                                    private val bottomNavigationFactory: BottomNavigationFactory,
                                    private val eventService: EventService,
                                    private val dispatcherProvider: DispatcherSet,
                                    private val analyticsTracker: Tracker) : UriLoader<List<RouterTransaction>> {
    override fun load(uri: Uri): UriLoader.Source<List<RouterTransaction>>? = when (uri.path) {
        "/events" -> UriLoader.Source { loadEvents(uri) }
        else -> null
    }

    private fun loadEvents(uri: Uri): Single<List<RouterTransaction>> {
        // rxSingle runs the suspend lookup on the default dispatcher only when the Single is
        // subscribed, so an exception thrown inside becomes the Single's error.
        return rxSingle(dispatcherProvider.default) {
            val eventId = uri.getQueryParameter("eventId")?.toLongOrNull()
            // A missing or non-Long id, such as "eventId=x", skips the lookup entirely.
            if (eventId != null) {
                when (val result = eventService.getEventById(eventId)) {
                    // Loading and Empty are treated exactly like an error and show the not-exist
                    // dialog.
                    Loading, Empty, is Error -> {
                        openWithTag("EventError") { showEventNotExistDialog(it) }
                    }
                    is Success -> openEvent(result.event)
                }
            } else {
                openWithTag("LinkNotValidDialog") { showLinkNotValidDialog(it) }
            }
        }
    }

    /**
     * Returns one tagged transaction and runs the action once the controller first has a context,
     * which the dialog helpers need to reach the activity.
     */
    private fun openWithTag(transactionTag: String,
                            onPostContextAvailableAction: (Context) -> Unit): List<RouterTransaction> =
            bottomNavigationFactory.create()
                    .let {
                        it.addLifecycleListener(
                                object : Controller.LifecycleListener() {
                                    override fun postContextAvailable(cl: Controller, context: Context) {
                                        onPostContextAvailableAction(context)
                                        // Removing the listener inside its own callback keeps the
                                        // dialog from being shown again.
                                        it.removeLifecycleListener(this)
                                    }
                                }
                        )
                        RouterTransaction.with(it).apply { tag(transactionTag) }
                    }
                    .run(::listOf)


    private fun openEvent(event: Event): List<RouterTransaction> = event.run {
        // Events without a location can't be placed on the plan, so they go to the details screen
        // instead.
        if (location == null) buildEventDetails(this.id) else showEventPlan(this)
    }

    /**
     * Builds a two-entry stack: bottom navigation underneath, switched to home once its view
     * exists, with the details screen on top, so backing out of details lands on home.
     */
    private fun buildEventDetails(eventId: Long): List<RouterTransaction> =
            bottomNavigationFactory.create()
                    .let { bottomNavigationController ->
                        bottomNavigationController.addLifecycleListener(object : Controller.LifecycleListener() {
                            override fun postCreateView(cl: Controller, view: View) {
                                bottomNavigationController.openUri(Uri.parse("app://home"), null, null, false)
                                bottomNavigationController.removeLifecycleListener(this)
                            }
                        })

                        val params = Bundle().apply { putLong("eventID", eventId) }

                        // If this route doesn't resolve, requireNotNull below throws, and rxSingle
                        // turns that into an error.
                        val destination = navigator.navigate(
                                "event/details/eventID",
                                params,
                                SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())
                        )

                        listOf(
                                RouterTransaction.with(bottomNavigationController)
                                        .tag("BottomNavigationController"),
                                RouterTransaction.with(requireNotNull(destination).controller)
                                        .tag("EventDetailsSuccess")
                                        .pushChangeHandler(HorizontalChangeHandler())
                                        .popChangeHandler(HorizontalChangeHandler())
                        )
                    }

    private fun showEventPlan(event: Event): List<RouterTransaction> {
        // The event id is tracked as item_id with "deeplink" as source before the plan is shown.
        analyticsTracker.trackEventWithParameters("EventDetailsShow", listOf(
                TrackingParameter.FACTORY.createLongParameter("item_id", event.id),
                TrackingParameter.FACTORY.createTextParameter("source", "deeplink")
        ))

        // Only the bottom navigation controller is returned; the plan tab is opened from inside it
        // after its view exists, with the event converted to a place as the selection.
        return bottomNavigationFactory.create()
                .let { bottomNavigationController ->
                    bottomNavigationController.addLifecycleListener(object : Controller.LifecycleListener() {
                        override fun postCreateView(cl: Controller, view: View) {
                            val uriString = Uri.parse("app://plan")
                            val bundle = Bundle().apply {
                                putParcelable("MapController.event.selection", event.toPlace())
                            }

                            bottomNavigationController.openUri(uriString, bundle, null, false)
                            bottomNavigationController.removeLifecycleListener(this)
                        }
                    })
                    listOf(
                            RouterTransaction.with(bottomNavigationController)
                                    .tag("BottomNavigationController")
                    )
                }
    }

    companion object {
        private fun showLinkNotValidDialog(context: Context) {
            // Throws if the context has no activity or the activity is not a FragmentActivity.
            val activity = requireNotNull(context.findActivity()) as FragmentActivity
            MessageDialogFragment(activity.getString(ResourceIds.linkNotValidTitle))
                    .show(activity.supportFragmentManager, "LinkNotValidDialog")
        }

        private fun showEventNotExistDialog(context: Context) {
            val activity = requireNotNull(context.findActivity()) as FragmentActivity
            MessageDialogFragment(activity.getString(ResourceIds.eventNotExistTitle))
                    .show(activity.supportFragmentManager, "EventNotExistDialog")
        }
    }
}
