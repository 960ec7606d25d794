/*
 * Hosts the enter-email screen: once a context is available it injects itself, then on view
 * creation builds a view component from the inflated view and binds the view model to it, keeping
 * the returned subscription in the base class's disposables. On destroy it clears the view model,
 * but only if that field was ever set. A nested module offers a dismiss action that closes the
 * screen through whichever router it can reach.
 */
package com.velrilia.mobility.app.change.email.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import cl.inject
import dagger.android.AndroidInjector
import emailchange.LayoutIds
import app.agreement.keys.EnterEmailViewModel
import io.reactivex.rxkotlin.plusAssign
import app.tracking.Tracker
import app.base.BaseViewController
import yk.lookupRouter

class EnterEmailController(
    args: Bundle? = null,
) : BaseViewController(
    args = args,
) {

    lateinit var viewComponentFactory: ComponentFactory.ViewComponentFactory
    /**
     * Not assigned anywhere in this class, so it must be set before onViewCreated reads it;
     * onDestroy checks isInitialized before touching it.
     */
    lateinit var viewModel: EnterEmailViewModel
    lateinit var presenter: Tracker

    override val layoutId: Int = LayoutIds.controllerEnterEmail

    companion object

    interface Component : AndroidInjector<EnterEmailController> {

        abstract class Builder : AndroidInjector.Factory<EnterEmailController>
    }

    abstract class DismissActionModule {
        companion object ModuleCompanion {

            // Pops the current screen, falling back to popping this controller from its own router.
            fun createDismissAction(
                controller: EnterEmailController,
            ): () -> Unit = {
                val router = controller.view?.let(::lookupRouter)

                if (router != null) {
                    router.popCurrentController()
                } else {
                    controller.router.popController(controller)
                }
            }
        }
    }

    override fun onContextAvailable(context: Context) {
        inject()
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val viewComponent = viewComponentFactory.create(view, disposables)

        disposables += viewModel.bind(viewComponent)
    }

    override fun onDestroy() {
        // Without this check, destroying a controller whose injection never ran would throw when
        // viewModel is read.
        if (::viewModel.isInitialized) {
            viewModel.onClear()
        }

        super.onDestroy()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }
}
