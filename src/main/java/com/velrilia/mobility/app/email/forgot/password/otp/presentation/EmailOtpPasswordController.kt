/*
 * Hosts the emailOtpPasswordController layout and connects an injected AuthViewModel to a view
 * component built over the inflated view. Injection runs in onAttach, so every lateinit field is
 * set before onViewCreated creates the component and binds the view model to it. The component and
 * the returned binding share the controller's disposable container. onDestroyView clears the view
 * model, and Factories hands out a back-navigation action and the email taken from the constructor
 * arguments.
 */
package com.velrilia.mobility.app.email.forgot.password.otp.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import injection.FragmentInjector
import com.velrilia.mobility.app.email.forgot.password.otp.presentation.EmailOtpPasswordViewComponent.ViewComponentFactory
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import app.tracking.Tracker
import emailresources.LayoutIds
import app.base.BaseViewController
import nav.NavigationLookup
import app.otp3.AuthViewModel

class EmailOtpPasswordController(args: Bundle? = null) : BaseViewController(args) {

    companion object

    @Inject
    lateinit var eventTracker: Tracker

    @Inject
    lateinit var viewComponentFactory: ViewComponentFactory

    @Inject
    lateinit var viewModel: AuthViewModel

    override fun getLayoutId(): Int {
        return LayoutIds.emailOtpPasswordController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The component is given the same disposable that then receives the binding, so both sets
        // of subscriptions sit in one container.
        val component = viewComponentFactory.create(view, disposable)
        disposable += viewModel.bind(component)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
    }

    override fun onAttach(context: Context) {
        // This must run before onViewCreated, because that method reads viewComponentFactory and
        // viewModel, which are only filled here.
        FragmentInjector.inject(this)
    }

    override fun onDestroyView() {
        // The check prevents an UninitializedPropertyAccessException when the view is destroyed
        // before injection has set the view model.
        if (::viewModel.isInitialized) {
            viewModel.onClear()
        }
        super.onDestroyView()
    }

    abstract class Factories {
        companion object {
            fun createNavigateBack(controller: EmailOtpPasswordController): () -> Unit = NavigateBackAction(
                    controller
            )

            /**
             * This inherits getEmail's precondition: the arguments must hold a non-null "email"
             * string.
             */
            fun getEmail(controller: EmailOtpPasswordController): String {
                return controller.getEmail()
            }
        }
    }

    interface Builder : AndroidInjector<EmailOtpPasswordController> {
        abstract class BuilderBase : AndroidInjector.Factory<EmailOtpPasswordController>
    }

    // Goes back through the parent found from the view, else pops this controller from its router.
    internal class NavigateBackAction(
            private val controller: EmailOtpPasswordController
    ) : () -> Unit {

        override fun invoke() {
            val parent =
                controller.view?.let { NavigationLookup.findParent(it) }

            // When the view is null the lookup is skipped, so a controller without a view always
            // takes the router branch.
            if (parent != null) {
                parent.a0()
            } else {
                controller.router.N(controller)
            }
        }
    }

    private fun getEmail(): String {
        // The non-null assertion throws a NullPointerException when the "email" key is absent or
        // maps to null.
        return getArgs().getString("email")!!
    }
}
