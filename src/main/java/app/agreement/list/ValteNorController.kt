/*
 * Fragment that shows the stop list, injects its view model and view-session factory, and acts as
 * ValteNorView. Injection happens once the context is available, before onViewCreated attaches the
 * view component and binds the view model into the fragment's disposables. A chosen stop is
 * returned through the nav controller's result mechanism when one is found. Otherwise it goes as a
 * bundle to a target controller, and the screen then closes itself. The nested Dagger subcomponent
 * and module expose the controller as the view and read the initial stop id from its arguments.
 */
package app.agreement.list

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import listbinding.ListScreenBinding
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import app.conductor.nav.findNavControllerOrNull as findNavController
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setNavigationResultX as setResultOnViewDest
import mu.KotlinLogging
import navigation2.ControllerNavigator.ControllerResultListener
import resources.R
import stops.picker.ValteNorRoute
import app.ui4.StopIdName

/**
 * Hosts the stop picker and serves as the ValteNorView for the view component.
 */
class ValteNorController @JvmOverloads constructor(
    args: Bundle? = null
) : BaseBindingFragment<ListScreenBinding>(args), ValteNorView {

    @Inject
    lateinit var viewModel: ValteNorViewModel

    @Inject
    lateinit var viewComponentFactory: ValteNorComponent.Factory

    override val layoutId = R.layout.list_screen

    /**
     * Pops through the fragment nav controller when there is one, otherwise asks the router to pop
     * this controller.
     */
    override fun close() {
        val navController = findNavControllerForFragment()
        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The component is created first because bind takes it as input; both subscriptions are
        // held in the same disposable container.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())

        getDisposables() += viewModel.bind(viewComponent)
    }

    override fun createBinding(view: View): ListScreenBinding = ListScreenBinding.bind(view)

    override fun onContextAvailable(context: Context) {
        // Avoids injecting twice if the context becomes available again; the initialized factory
        // field serves as the marker.
        if (!this::viewComponentFactory.isInitialized) {
            inject(this)
        }
    }

    override fun onStopSelected(stopIdName: StopIdName) {
        // On the nav-controller path the result carries the stop and the request code from args,
        // defaulting to -1, keyed by the picker route pattern.
        if (binding!!.root.findNavController() != null) {
            binding!!.root.setResultOnViewDest(
                null as String?,
                ValteNorRoute.ValteNorResult(
                    stopIdName,
                    args.getInt("key.requestCode", -1)
                ),
                "stop/picker?titleResId={titleResId}&uniqueStopId={uniqueStopId}&extraParameterId={extraParameterId}"
            )
        } else {
            // Without a nav controller the result goes to the target controller as a bundle
            val logger = KotlinLogging.logger {}
            val target = targetController
            var resultTarget: ControllerResultListener? = null
            if (target != null) {
                // A target that does not implement ControllerResultListener is logged and treated
                // like a missing target, so no result is sent.
                if (ControllerResultListener::class.java.isAssignableFrom(target.javaClass)) {
                    resultTarget = target as ControllerResultListener
                } else {
                    logger.warn { "$target does not implement interface of type=${ControllerResultListener::class.java}" }
                }
            }
            if (resultTarget == null) {
                logger.debug { "$this targetController was null" }
            } else {
                val bundle = Bundle()
                bundle.putParcelable(
                    "stop/picker?titleResId={titleResId}&uniqueStopId={uniqueStopId}&extraParameterId={extraParameterId}",
                    stopIdName
                )
                // Sends the caller's request code, -1 when absent, alongside the stop stored under
                // the route pattern key.
                bundle.putInt("key.requestCode", args.getInt("key.requestCode", -1))
                resultTarget.onResultBundle(bundle)
            }
        }

        // Runs on every branch, including when no result target was found, so a selection always
        // ends the screen.
        close()
    }

    @Subcomponent
    interface ValteNorSubcomponent : AndroidInjector<ValteNorController> {

        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<ValteNorController>
    }

    @Module
    abstract class ValteNorModule {
        companion object {
            @Provides
            fun asValteNorView(controller: ValteNorController): ValteNorView = controller

            @Provides
            fun getStopRequestCode(controller: ValteNorController): Int =
                ValteNorRoute.extractTitleResId(controller.args)

            /**
             * Yields null when the arguments hold no initial stop, and then the view model marks
             * no item selected.
             */
            @Provides
            fun getSelectedStopId(
                controller: ValteNorController
            ): String? =
                ValteNorRoute.extractInitialStopId(controller.args)?.toIdString()
        }
    }
}
