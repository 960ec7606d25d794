/*
 * Hosts a child router whose root is a ManualLinkCardFragment and turns dialog outcomes into
 * navigation: onDismiss pops this controller, and onSuccess pushes a ConfirmationController whose
 * header includes the latest card name. Dagger injection, started in onContextAvailable, supplies
 * cardNameStream and childInjector. The nested module binds this controller as the DialogListener
 * and provides a lambda that resets the child flow. Subscriptions live in disposables10 until
 * onDestroy clears them and drops the injector.
 */
package confirmation

import android.content.Context
import android.os.Bundle
import selretor.ManualLinkCardFragment
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.ui6.BaseFlowController
import com.velrilia.mobility.app.confirmation.ConfirmationController
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import injection.HasControllerInjector
import injection.inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.Observable

class ConfirmDialogController(bundle: Bundle? = null) : BaseFlowController(bundle), HasControllerInjector, DialogListener {

    @Suppress("unused")
    @Subcomponent
    interface ConfirmDialogSubcomponent : AndroidInjector<ConfirmDialogController> {

        @Subcomponent.Factory
        abstract class ConfirmDialogSubcomponentBuilder : AndroidInjector.Factory<ConfirmDialogController>
    }

    @Suppress("unused")
    @Module
    abstract class ConfirmDialogModule {

        @Module
        companion object ConfirmDialogProviders {
            /**
             * Each call of the returned lambda re-roots the child router with a fresh
             * ManualLinkCardFragment, so injected code can restart the child flow without holding
             * a router.
             */
            @Provides
            fun dismissAction(controller: ConfirmDialogController): (() -> Unit) {
                return {
                    controller.pushChildController()
                }
            }

            /**
             * Dialog results from injected code reach this controller's onDismiss and onSuccess
             * through this binding.
             */
            @Provides
            fun asDialogListener(controller: ConfirmDialogController): DialogListener {
                return controller
            }
        }
    }

    /**
     * Returns this controller whatever controller is passed.
     */
    fun injectorFor(controller: Controller): HasControllerInjector? {
        return this
    }

    /**
     * Throws IllegalArgumentException before childInjector is set or after onDestroy nulls it.
     */
    override fun controllerInjector(): DispatchingAndroidInjector<Controller> {
        return requireNotNull(childInjector)
    }

    lateinit var cardNameStream: Observable<String>

    /**
     * Reads and writes cardName_, which starts empty, so onSuccess formats an empty name if the
     * stream has not emitted yet.
     */
    var cardName: String get() = cardName_
        set(value) {
            cardName_ = value
        }

    private var cardName_ = ""

    var childInjector: DispatchingAndroidInjector<Controller>? = null

    override fun onInitChildRouter(childRouter: Router) {
        childRouter.setRoot(
                RouterTransaction.with(
                        ManualLinkCardFragment()
                )
        )
    }

    override fun onContextAvailable(context: Context) {
        // Injection must come first because cardNameStream is lateinit, and reading it before
        // assignment throws.
        inject(this)
        // Each emission overwrites cardName, and the subscription stays in disposables10 until
        // onDestroy.
        disposables10 += cardNameStream.subscribe {
            if (it != null) {
                cardName = it
            }
        }
    }

    override fun onDestroy() {
        childInjector = null
        disposables10.clear()
    }

    fun pushChildController() {

        val child = ManualLinkCardFragment()
        // setRoot replaces the child router's whole stack, and the safe call skips the change when
        // no child router is returned.
        obtainChildRouter()
                ?.setRoot(
                        RouterTransaction.with(child)
                                .pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(HorizontalChangeHandler())
                )
    }

    private val disposables10 = CompositeDisposable()

    override fun onDismiss() {
        router.popController(this)
    }

    override fun onSuccess() {
        // The header formats confirmationText with cardName as its argument, and each resources!!
        // throws if resources is null.
        val confirmation = ConfirmationController(
                header = resources!!.getString(ResourceIds.confirmationText, cardName),
                description = resources!!.getString(ResourceIds.confirmationBody),
                skipButtonText = resources!!.getString(ResourceIds.confirmationButtonCta)
        )
        router.pushController(
                RouterTransaction.with(confirmation)
                        .popChangeHandler(HorizontalChangeHandler())
                        .pushChangeHandler(HorizontalChangeHandler())
        )
    }
}
