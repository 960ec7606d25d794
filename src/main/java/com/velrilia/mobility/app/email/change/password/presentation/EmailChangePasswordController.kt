/*
 * Hosts the password screen of the email change flow. It injects itself once a context is
 * available. On view creation it builds a view component from the inflated view and binds the
 * reset-password feature to it, holding the subscription in the base class's disposables. On
 * destroy it clears the feature only if that field was ever set. A nested module supplies a
 * dismiss action that pops the screen through whichever router is reachable.
 */
package com.velrilia.mobility.app.email.change.password.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import cl.inject
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import app.tracking.Tracker
import emailresources.LayoutIds
import account2.ResetPasswordFeature
import app.base.BaseViewController
import yk.lookupRouter

class EmailChangePasswordController(
    args: Bundle? = null,
) : BaseViewController(
    args = args,
) {

    lateinit var viewComponentFactory: ComponentFactory.ViewComponentFactory
    /**
     * Never assigned in this class, so it must be set before onViewCreated; onDestroy guards it
     * with isInitialized.
     */
    lateinit var viewModel: ResetPasswordFeature
    lateinit var presenter: Tracker

    override val layoutId: Int = LayoutIds.controllerEmailChangePassword

    companion object

    interface Component : AndroidInjector<EmailChangePasswordController> {

        abstract class Builder : AndroidInjector.Factory<EmailChangePasswordController>
    }

    abstract class DismissActionModule {
        companion object ModuleCompanion {

            // Pops the current screen, falling back to popping this controller from its own router.
            fun createDismissAction(
                controller: EmailChangePasswordController,
            ): () -> Unit = {
                val router = controller.view?.let(::lookupRouter)

                if (router != null) {
                    router.popCurrentController()
                } else {
                    // Reached when the controller has no view or no router was found from it, so
                    // the controller pops itself from the router it is attached to.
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
        // Without this guard, a controller destroyed before injection ran would throw on reading
        // viewModel.
        if (::viewModel.isInitialized) {
            viewModel.onClear()
        }

        super.onDestroy()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }
}
