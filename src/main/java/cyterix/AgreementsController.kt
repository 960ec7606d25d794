/*
 * Hosts the agreements list screen and acts as its navigation handler. When a context is available
 * it injects itself, but only once. When its view is created, the attacher builds a presenter for
 * that view and the view model is bound to it. Both subscriptions go into the controller's
 * disposables. The presenter calls back through AgreementsNavigation to push a single-agreement
 * dialog or to pop this controller.
 */
package cyterix

import agreement.AgreementsDialogController
import agreements.AgreementsPagerRoute
import android.content.Context
import android.os.Bundle
import android.view.View
import app.agreements.AgreementsResources
import app.base.BaseViewController
import injection.FragmentInjector
import com.bluelinelabs.conductor.RouterTransaction
import app.tracking.Tracker
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import javax.inject.Inject
import navigation.NavigationHost

class AgreementsController(args: Bundle? = null) : BaseViewController(args), AgreementsNavigation {
    override val layoutId = AgreementsResources.layout

    @Inject
    lateinit var viewComponentFactory: ViewComponentFactory.ViewComponentFactoryBuilder

    @Inject
    lateinit var viewModel: AccountAgreementsViewModel

    @Inject
    lateinit var controllerHelper: Tracker
    @Inject
    lateinit var dialogHelper: NavigationHost

    /**
     * Injector contract that FragmentInjector relies on to fill the fields above.
     */
    interface AgreementsSubcomponent : AndroidInjector<AgreementsController> {
        abstract class Builder : AndroidInjector.Factory<AgreementsController>
    }

    /**
     * Exposes the controller itself as AgreementsNavigation, so the graph hands out this instance
     * wherever navigation is needed.
     */
    @Module
    abstract class AgreementsModule {
        companion object {
            @Provides
            fun provideController(controller: AgreementsController): AgreementsNavigation = controller
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The presenter must exist before binding, because the view model takes it as both the
        // action source and the render target.
        val presenter = viewComponentFactory.attach(view, getDisposables())
        getDisposables().add(viewModel.bind(presenter))
    }

    override fun onContextAvailable(context: Context) {
        // The injected fields are only filled when viewModel is not yet set, so a repeated context
        // callback does not inject again.
        if (!this::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun openAgreement(id: Long) {
        val args = Bundle()
        // The pager route receives a one-element id list, so the dialog opens on exactly this
        // agreement.
        AgreementsPagerRoute.writeIds(listOf(id), args)
        val dialog = AgreementsDialogController(args)
        router.pushController(
            RouterTransaction.with(dialog)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Popping this controller returns the router to whatever was below the agreements screen.
     */
    override fun onDismiss() {
        router.popController(this)
    }

}
