/*
 * Shows a detail sheet for one selected Poi, with analytics names read from the argument bundle
 * and falling back to defaults when absent. The secondary constructor packs all five values into
 * that bundle, and the lazy properties read them back on first use. Dependencies are injected once
 * a context is available. onViewCreated then attaches a view component and binds the view model to
 * it, and both are tied to the base class's disposables. The nested Dagger module exposes this
 * controller as the PlanJourneyListener, the selected Poi, and a dismiss action that expands the
 * target controller.
 */
package app.nearby

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.binding4.DetailSheetBinding
import app.bundle.BundleBuilder
import injection.FragmentInjector
import logging.LoggerFactory
import app.mapmodels.Poi
import app.nav.PlanJourneyNavDirection
import app.resources.R
import app.tracking.TrackingParameter
import app.tracking.Tracker
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler as ChangeHandler
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation2.SimpleNavOptions
import navigation2.findController
import ui.peek.PeekListener

class PoiBottomSheetController(args: Bundle) :
    BaseBindingFragment<DetailSheetBinding>(args), PlanJourneyListener {

    @Inject
    lateinit var viewModel: PoiBottomSheetViewModel

    @Inject
    lateinit var viewComponentFactory: ViewModelBase.Factory

    @Inject
    lateinit var analyticsTracker: Tracker

    /**
     * Tracked on every onAttach; getString returns the default only when the key is missing or
     * maps to null.
     */
    private val screenName: String by lazy {
        args.getString(ARG_KEY_ANALYTICS_SCREEN_NAME, "POIBottomSheet")
    }
    /**
     * Name of the event that openAppOrFallback records before it tries to launch anything.
     */
    val deepLinkEventName: String by lazy {
        args.getString(ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_NAME, "POIBottomSheetDeepLinkeEvent")
    }
    /**
     * Parameter name paired with the id that openAppOrFallback receives.
     */
    val deepLinkEventParameterId: String by lazy {
        args.getString(
            ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_PARAMETER_ID, "POIBottomSheetDeepLinkeEventParameterId",
        )
    }
    /**
     * Parameter name paired with the name that openAppOrFallback receives.
     */
    val deepLinkEventParameterName: String by lazy {
        args.getString(
            ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_PARAMETER_NAME, "POIBottomSheetDeepLinkeEventParameterName",
        )
    }

    /**
     * Asserted non-null, so a bundle without ARG_KEY_SELECTED_POI throws on first access, for
     * example when providePoi runs during injection.
     */
    val selectedPoi: Poi by lazy {
        args.getParcelable<Poi>(ARG_KEY_SELECTED_POI)!!
    }

    override val layoutId: Int = R.layout.detail_sheet

    /**
     * Packs the arguments under the same companion keys that the lazy properties read, so the
     * bundle-only constructor can rebuild the controller from them.
     */
    constructor(
        analyticsScreenName: String,
        analyticsDeeplinkEventName: String,
        analyticsDeeplinkEventParameterId: String,
        analyticsDeeplinkEventParameterName: String,
        selectedPOI: Poi,
    ) : this(
        BundleBuilder(Bundle())
            .putString(ARG_KEY_ANALYTICS_SCREEN_NAME, analyticsScreenName)
            .putString(ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_NAME, analyticsDeeplinkEventName)
            .putString(ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_PARAMETER_ID, analyticsDeeplinkEventParameterId)
            .putString(ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_PARAMETER_NAME, analyticsDeeplinkEventParameterName)
            .putParcelable(ARG_KEY_SELECTED_POI, selectedPOI)
            .build()
    )

    /**
     * The selection becomes a destination string under "key.startNavRoute". The safe calls make
     * this a silent no-op when there is no view or no controller is found.
     */
    override fun onJourneySelected(journeySelection: PlanJourneySelection.Place) {
        val bundle = Bundle().apply {
            putString("key.startNavRoute", PlanJourneyNavDirection(journeySelection).destination)
        }
        view?.findController()
            ?.navigateToDestination(
                destination = "journey/plan/{planJourneyDetails}",
                args = bundle,
                simpleNavOptions = SimpleNavOptions(ChangeHandler(), ChangeHandler()),
                tag = "JourneyController"
            )
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Runs after super so the view exists, and shares the base disposables so the component's
        // work ends with this controller's.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        // The binding's disposable joins the same container, so it is disposed alongside the view
        // component.
        getDisposables() += viewModel.bind(viewComponent)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // requireNotNull throws IllegalStateException if no activity is attached at this point.
        analyticsTracker.trackEventOnActivity(activity = requireNotNull(activity), name = screenName)
    }

    override fun onContextAvailable(context: Context) {
        // Fills the lateinit fields that onViewCreated, onAttach and openAppOrFallback read.
        FragmentInjector.inject(this)
    }

    override fun createBinding(view: View): DetailSheetBinding =
        DetailSheetBinding.bind(view)

    override fun onDestroy() {
        // Needed because onDestroy can run without injection having happened, and reading an unset
        // lateinit throws UninitializedPropertyAccessException.
        if (this::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    /**
     * The event is tracked first, whatever happens next. For example, id "42" and name "Cafe" are
     * sent under the two configured parameter names.
     */
    override fun openAppOrFallback(appUri: Uri?, fallbackUri: Uri?, id: String, name: String) {
        analyticsTracker.trackEventWithParameters(
            name = deepLinkEventName, parameters = listOf(
                TrackingParameter.FACTORY.createTextParameter(parameterName = deepLinkEventParameterId, parameterValue = id),
                TrackingParameter.FACTORY.createTextParameter(parameterName = deepLinkEventParameterName, parameterValue = name),
            )
        )
        // The app URI is tried only when it is present and the activity has a package manager.
        if (null != appUri && (activity?.packageManager != null)) {
            val intent = Intent(Intent.ACTION_VIEW, appUri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                startActivity(intent)
                // Returning on success skips the fallback URI.
                return
            } catch (exception: ActivityNotFoundException) {
                // After this failure, control falls through to the fallback URI below.
                logger.error(exception) { "providesOnExternalLinkClicked ActivityNotFoundException appUri=$appUri, fallbackUri=$fallbackUri" }
            }
        }
        if (null != fallbackUri) {
            // This launch sets no flags and has no catch, so an ActivityNotFoundException here
            // propagates.
            startActivity(Intent(Intent.ACTION_VIEW, fallbackUri))
        } else {
            logger.info { "providesOnExternalLinkClicked cannot link externally. appUri=$appUri, fallbackUri=$fallbackUri" }
        }
    }

    companion object {
        /**
         * These keys are shared by the secondary constructor and the lazy properties, so they must
         * stay identical in both places.
         */
        private const val ARG_KEY_ANALYTICS_SCREEN_NAME = "key.analyticsScreenName"
        private const val ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_NAME = "key.analyticsDeepLinkEventName"
        private const val ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_PARAMETER_ID = "key.analyticsDeepLinkEventParameterId"
        private const val ARG_KEY_ANALYTICS_DEEP_LINK_EVENT_PARAMETER_NAME = "key.analyticsDeepLinkEventParameterName"
        private const val ARG_KEY_SELECTED_POI = "key.selectedPOI"
    }

    @Subcomponent(modules = [PoiBottomSheetBindings::class])
    interface Component : AndroidInjector<PoiBottomSheetController> {

        @Subcomponent.Factory
        abstract class Factory : AndroidInjector.Factory<PoiBottomSheetController>
    }

    @dagger.Module
    abstract class PoiBottomSheetBindings {

        @dagger.Module
        companion object Providers {

            /**
             * The controller serves as its own listener, so journey selections reach
             * onJourneySelected.
             */
            @Provides
            fun bindContract(controller: PoiBottomSheetController): PlanJourneyListener {
                return controller
            }

            // Expands the target controller when it implements PeekListener, logging otherwise.
            @Provides
            fun provideDismissAction(controller: PoiBottomSheetController): () -> Unit = {
                val logger = LoggerFactory.create {}
                val target = controller.targetController
                var targetController: PeekListener? = null
                if (target != null) {
                    // This is a runtime type check. For example, a target that does not implement
                    // PeekListener is only logged here.
                    if (PeekListener::class.java.isAssignableFrom(target.javaClass)) {
                        targetController = target as PeekListener
                    } else {
                        logger.info {
                            "${target.toString()} does not implement interface of type=${PeekListener::class.java}"
                        }
                    }
                }
                if (targetController != null) {
                    targetController.onExpand()
                } else {
                    // This is also reached when a target exists but is not a PeekListener, so that
                    // case logs an info line followed by this warning.
                    logger.warn {
                        "${controller.toString()} targetController was null"
                    }
                }
            }

            @Provides
            fun providePoi(controller: PoiBottomSheetController): Poi {
                // Reads the lazy argument, so a missing Poi fails at injection time.
                return controller.selectedPoi
            }
        }
    }
}
