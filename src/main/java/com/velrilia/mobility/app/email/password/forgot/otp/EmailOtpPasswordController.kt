/*
 * Runs the OTP step of the forgot-password flow. It reads the email from its arguments, injects
 * its dependencies, binds the auth view model to the view, and maps each OtpNavigation event to a
 * navigation action. On dismissal it opens a confirmation screen with standard animations, first
 * unwinding the back stack to a destination id popped from the view's navigation results. Its
 * Dagger module exposes this controller as OtpNavigation and its email as a String, so the
 * subcomponent resolves both from the controller. The view model is cleared in onDestroy only when
 * injection has happened.
 */
package com.velrilia.mobility.app.email.password.forgot.otp

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import common.NavAnimations
import app.conductor.nav.findNavControllerOrNull
import app.conductor.nav.popNavigationResult as popResultById
import mg.ConfirmationNavigator
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import emailresources.CommonIds
import emailresources.LayoutIds as ScreenLayoutIds
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import androidx.navigation.NavDirections as NavigationDirections
import nav.NavigationLookup
import androidx.navigation.navOptions
import navgraph.NavigationIds
import app.otp3.AuthViewModel
import app.otp3.OtpNavigation
import app.resources.ResourceIds
import app.tracking.Tracker

class EmailOtpPasswordController(
    args: Bundle? = null,
) : BaseViewController(args), OtpNavigation {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var viewComponentFactory: ViewComponentFactory.ViewComponentFactoryBuilder

    @Inject
    lateinit var confirmationNavigation: ConfirmationNavigator

    @Inject
    lateinit var viewModel: AuthViewModel

    override val layoutId: Int = ScreenLayoutIds.screenEmailOtpPassword

    /**
     * This is read from the arguments on every access under the same "email" key the directions
     * classes write, and the !! throws if that argument is missing.
     */
    private val email: String
        get() = args.getString("email")!!

    private fun popResultById(id: Int): Any? {
        // Passes the id both as an Int and as its decimal string, so an id of 42 is also passed as
        // "42".
        return viewOrThrow.popResultById(id, id.toString())
    }

    override fun onDismissed() {
        // Title and description are resolved from resources and handed to the confirmation
        // navigator, which returns the directions navigated to at the end.
        val title = resourcesOrThrow.getString(ResourceIds.confirmationTitle)
        val emailChangeDirections: NavigationDirections =
            confirmationNavigation.navigateToConfirmation(
                title,
                description = resourcesOrThrow.getString(ResourceIds.confirmationDescription),
            )

        // Destination to return to once the confirmation is shown, stored when the flow was entered.
        val fromNavigationCategory = popResultById(NavigationIds.mainDestination) as Int?
            ?: (popResultById(NavigationIds.secondaryDestination) as Int?)
            ?: NavigationIds.mainDestination

        // The lookups short-circuit: the secondary result is only popped when the main lookup
        // yields null, and with neither present the target falls back to mainDestination.
        val navOptions =
            navOptions {
                popUpTo(fromNavigationCategory) {
                    // The main destination stays on the stack. A secondary destination is removed
                    // too, along with everything above it, so the confirmation replaces it.
                    inclusive = fromNavigationCategory != NavigationIds.mainDestination
                }
                // The same four transition animations are applied to the confirmation navigation.
                anim {
                    enter = NavAnimations.enterAnim
                    exit = NavAnimations.exitAnim
                    popEnter = NavAnimations.popEnterAnim
                    popExit = NavAnimations.popExitAnim
                }
            }

        NavigationLookup.find(viewOrThrow).navigate(emailChangeDirections, navOptions)
    }

    override fun openInbox() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionOtpAlternative)
    }

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?,
    ) {
        super.onViewCreated(view, savedViewState)
        // This relies on the injected fields from onContextAvailable; the attacher and the view
        // model binding share the controller's disposables.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        // rxkotlin's += adds the returned Disposable to the composite so the binding is disposed
        // with the controller's other subscriptions.
        getDisposables() += viewModel.bind(viewComponent)
    }

    override fun close() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionBack)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun done() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionContinue)
    }

    override fun openHelp() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionOtpRetry)
    }

    override fun onContextAvailable(context: Context) {
        // Fills the @Inject lateinit fields, including the view model that onViewCreated binds.
        inject(this)
    }

    override fun onDestroy() {
        // Reading an uninitialized lateinit throws, so this skips clearing when injection never
        // ran.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    override fun openLogin() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionOtpResend)
    }

    // Leaves the navigation graph when hosted in one, otherwise pops this controller from the router.
    override fun onDismiss() {
        // view is null once the view is destroyed, which also routes the call to the router
        // branch.
        val navController = view?.findNavControllerOrNull()

        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }

    override fun openSupport() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionOtpCancel)
    }

    companion object

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<EmailOtpPasswordController> {
        @dagger.Subcomponent.Factory
        abstract class SubcomponentBuilder : AndroidInjector.Factory<EmailOtpPasswordController>
    }

    @Module
    abstract class EmailOTPPasswordControllerModule {
        companion object {
            @Provides
            fun provideCode(controller: EmailOtpPasswordController): String = controller.email

            @Provides
            fun provideNavigation(controller: EmailOtpPasswordController): OtpNavigation = controller
        }
    }
}
