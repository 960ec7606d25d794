/*
 * Shows place suggestions for one journey input type as a controller that can also act as its own
 * dialog. Its constructors pass the input type and recent-only flag to the parent. Dependencies
 * are injected when the view is created, and each attach logs a navigation event chosen by the
 * input type. The tab label comes from the shared place search string resource.
 */
package app.norretor.suggestion

import android.content.Context
import android.os.Bundle
import android.view.View
import app.controller.BaseDialogController
import injection.inject
import app.journey.plan.JourneyInputType
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import app.ui.favorite.LabelProvider
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import dagger.android.AndroidInjector

internal open class AddressShortcutFragment : PlaceSuggestionController, BaseDialogController, LabelProvider {

    interface SubcomponentBuilder : AndroidInjector<AddressShortcutFragment> {

        abstract class Module : AndroidInjector.Factory<AddressShortcutFragment>
    }

    /**
     * Create instance of the controller.
     *
     * @param source Journey input type source.
     */
    constructor(source: JourneyInputType, recentOnly: Boolean) : super(source, recentOnly)

    /**
     * Default constructor for bundle based state restore.
     */
    @Suppress("unused")
    constructor(args: Bundle) : super(args)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // Injection runs before super.onViewCreated, so injected members are set before the
        // parent's view setup runs.
        inject(this)
        super.onViewCreated(view, savedViewState)
    }

    /**
     * The controller serves as its own dialog, so dialog operations act on this same instance.
     */
    override val dialogController: Controller
        get() = this

    override fun showDialog(router: Router, routerTransaction: RouterTransaction) = addDialogIfAbsent(router, routerTransaction)

    /**
     * Dismissal needs no cleanup here, so the callback is left empty.
     */
    override fun onDismiss() {}

    /** The tab title as page 0 of the search tabs (app/pager/JourneyPagerAdapter.kt). */
    override fun getLabel(context: Context) = context.getString(ResourceIds.PLACE_SEARCH_LABEL)

    /**
     * Tracks the navigation event matching where this view is opened from.
     */
    override fun onAttach(view: View) {
        // Home and work each log their own event, while origin and destination share one
        // suggestions event. activity!! requires an activity to be attached by the time onAttach
        // runs.
        when (journeyInputType) {
            JourneyInputType.MORE_HOME -> analyticsTracker.trackEventOnActivity(activity!!, "nav_ticket_edit_home_address")
            JourneyInputType.MORE_WORK -> analyticsTracker.trackEventOnActivity(activity!!, "nav_ticket_edit_work_address")
            JourneyInputType.JOURNEY_ORIGIN -> analyticsTracker.trackEventOnActivity(activity!!, "nav_travel_tools_suggestions")
            JourneyInputType.JOURNEY_DESTINATION -> analyticsTracker.trackEventOnActivity(activity!!, "nav_travel_tools_suggestions")
        }
        super.onAttach(view)
    }

}
