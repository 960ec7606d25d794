/*
 * Screen that lists rider alerts. Dependencies are injected once a context is available, and
 * analytics is recorded on attach. On view creation, an EvmeTraView is built over the binding and
 * bound to the injected EvmeTraStore. The view's subscriptions and the binding's disposable share
 * one CompositeDisposable, which is cleared when the view is destroyed. The store is cleared only
 * when the controller itself is destroyed. Arguments decide whether a back handler exists and can
 * carry an initial provider id and alert id.
 */
package alerts

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import injection.FragmentInjector
import dk.velrilia.projects.dart.R
import app.tracking.Tracker
import app.ui.binding4.AppBarBinding
import com.velrilia.app.base.ui.widget.ErrorView
import dagger.android.AndroidInjector
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

/**
 * An overview of all rider alerts.
 */
class EvmeTraListController(
    args: Bundle? = null
) : BaseBindingFragment<AppBarBinding>(args) {

    @Inject
    lateinit var viewModel: EvmeTraStore

    @Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory

    private val compositeDisposable = CompositeDisposable()
    override val layoutId: Int = R.layout.controller_rider_alerts_list
    /**
     * Missing args and a missing key both give false, so by default a back handler is passed to
     * the view.
     */
    private val isTopDestination = args?.getBoolean(KEY_IS_TOP_DESTINATION, false) ?: false

    override fun createBinding(view: View): AppBarBinding = AppBarBinding.bind(view)

    override fun onAttach(view: View) {
        super.onAttach(view)

        analyticsTracker.trackEventOnActivity(
            activityOrThrow,
            TRACKING_INFO_NAME
        )
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        /**
         * We only navigate back, if this isn't a top destination.
         */
        val onBack: (() -> Unit)? = when (isTopDestination) {
            true -> null
            // A null onBack means EvmeTraView is given no back handler for top destinations.
            false -> ({ router.popController(this) })
        }

        // The same CompositeDisposable goes to the view and also receives the disposable from
        // bind, so clearing it in onDestroyView stops both.
        compositeDisposable += EvmeTraView(
            requireNotNull(binding),
            compositeDisposable,
            analyticsTracker,
            errorModelFactory,
            onBack
        ).let(viewModel::bind)
    }

    override fun onContextAvailable(context: Context) {
        // The guard keeps injection to a single run even if a context becomes available again.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onDestroy() {
        // Skipping this when nothing was injected avoids an UninitializedPropertyAccessException
        // if the controller is destroyed before any context arrived.
        if (::viewModel.isInitialized) {
            viewModel.onCleared()
        }
    }

    override fun onDestroyView(view: View) {
        // clear disposes the current subscriptions but leaves the container usable, so a recreated
        // view can add to it again.
        compositeDisposable.clear()

        super.onDestroyView(view)
    }

    interface Builder : AndroidInjector<EvmeTraListController> {
        // Intentionally empty
        abstract class BaseBuilder : AndroidInjector.Factory<EvmeTraListController>
    }

    companion object {
        private const val TRACKING_INFO_NAME = "nav_rider_alerts_list"

        const val KEY_IS_TOP_DESTINATION = "rider_alerts_list_is_top_destination"
        const val KEY_INITIAL_PROVIDER_ID = "rider_alerts_list_initial_provider_id"
        const val KEY_INITIAL_RIDER_ALERT_ID = "rider_alerts_list_initial_rider_alert_id"
    }

    object ArgsReader {

        /**
         * as? gives null when the key is absent or holds another type, for example an Int stored
         * instead of a Long.
         */
        fun getInitialProviderId(controller: EvmeTraListController): Long? =
            controller.args.get(KEY_INITIAL_PROVIDER_ID) as? Long

        fun getInitialAlertId(controller: EvmeTraListController): String? =
            controller.args.get(KEY_INITIAL_RIDER_ALERT_ID) as? String
    }
}
