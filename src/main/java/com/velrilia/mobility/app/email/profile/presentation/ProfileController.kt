/*
 * Profile screen controller. Injection fills its lateinit fields when a context becomes available,
 * and onViewCreated binds the view model to a view component. Requests from ProfileNavigation are
 * turned into navigation calls on the view's NavController, using destinations and actions from
 * ConstraintIds. Each time it attaches, it takes any results left by the country picker and the
 * change-email screen and forwards them to the view model as events. The Dagger module binds
 * ProfileNavigation to the controller itself, so code injected with that interface calls back into
 * these methods.
 */
package com.velrilia.mobility.app.email.profile.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import androidx.navigation.AnimBuilder as NavAnimationBuilder
import androidx.navigation.NavOptionsBuilder as OrderTotal
import androidx.navigation.Navigation as NavigationHelper
import androidx.navigation.navOptions
import app.conductor.nav.findNavControllerOrNull as findNavController
import app.conductor.nav.popNavigationResult
import com.velrilia.mobility.app.country.api.model.Country
import common.NavAnimations
import com.velrilia.mobility.app.email.profile.presentation.ProfileEvent.OnContinue
import com.velrilia.mobility.app.email.profile.presentation.ProfileEvent.OnCountryChanged
import common.ProfileNavigation
import country.CountryNavigation
import country.CountryResultKey
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import app.tracking.Tracker as Injector
import ids.ConstraintIds as ChangeEmailIds
import ids.ConstraintIds
import ids.LayoutIds
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign

class ProfileController(args: Bundle? = null) :
    BaseViewController(args), ProfileNavigation {

    override val layoutId = LayoutIds.profile

    override fun onContextAvailable(context: Context) {
        // This fills the lateinit fields below. Reading any of them before this call throws
        // UninitializedPropertyAccessException.
        FragmentInjector.inject(this)
    }

    lateinit var injector: Injector

    lateinit var viewComponentFactory: DebugLog.Attacher

    lateinit var viewModel: ProfileViewModel

    lateinit var countryNavigation: CountryNavigation

    override fun onCountryClicked(country: Country) {

        // requireNotNull throws IllegalArgumentException when the view is null. The country
        // direction gets the shared animations through configureNavOptions.
        NavigationHelper.findNavController(requireNotNull(view)).navigate(countryNavigation.buildCountryItem(country), navOptions {
            configureNavOptions(this)
        })
    }

    override fun onTermsRequested() {
        NavigationHelper.findNavController(requireNotNull(view)).navigate(ConstraintIds.terms)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The view component and the binding's subscription both go into the container from
        // getDisposables(), so they are tracked in one place.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(viewComponent)
    }

    // Without a nav controller the router pops this controller instead
    override fun onDismiss() {
        view?.findNavController()?.popBackStack() ?: router.popController(this)
    }

    override fun onEmailChangeRequested() {
        NavigationHelper.findNavController(requireNotNull(view)).navigate(ConstraintIds.changeEmail)
    }

    override fun onMsisdnVerificationRequested(msisdn: String) {
        // Verification opens with a cross nav icon. configureClearBackStack removes profile from
        // the back stack, so going back from verification does not come back here.
        NavigationHelper.findNavController(requireNotNull(view)).navigate(ProfileActions.create(msisdn, "CROSS"), navOptions {
            configureClearBackStack(this)
        })
    }

    override fun onSupportRequested() {
        NavigationHelper.findNavController(requireNotNull(view)).navigate(ConstraintIds.support)
    }

    override fun onPasswordChangeRequested() {
        NavigationHelper.findNavController(requireNotNull(view)).navigate(ConstraintIds.changePassword)
    }

    override fun onLogoutRequested() {
        NavigationHelper.findNavController(requireNotNull(view)).navigate(ConstraintIds.logout)
    }

    override fun onDeleteAccountRequested() {
        NavigationHelper.findNavController(requireNotNull(view)).navigate(ConstraintIds.deleteAccount)

    }

    // Picks up results left by the country picker and the change-email screen
    override fun onAttach(view: View) {
        super.onAttach(view)
        // The helper's name and the log text both describe a read-and-clear, so a result should be
        // handled on only one attach. A null value means no country was selected.
        val country = view.popNavigationResult<Country>(ConstraintIds.countryResult, CountryResultKey.SELECTED_COUNTRY.toString())
        logger.debug { describeCountryResult(country) }
        if (country != null) {
            viewModel.send(OnCountryChanged(country))
        }
        // The changeEmail id is used for both the destination and the result key string.
        val changeEmailResultId = ChangeEmailIds.changeEmail
        val wasChangeEmailSuccessful = view.popNavigationResult<Boolean>(changeEmailResultId, changeEmailResultId.toString())
        logger.debug { describeEmailChangeResult(wasChangeEmailSuccessful) }
        // Only an explicit true sends OnContinue. A null or false result is ignored.
        if (wasChangeEmailSuccessful == true) {
            viewModel.send(OnContinue)
        }
    }

    override fun onDestroy() {
        // This guards against onDestroy running before injection, when viewModel was never
        // assigned and touching it would throw.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    @Subcomponent
    interface ControllerSubcomponent : AndroidInjector<ProfileController> {
        @Subcomponent.Factory
        abstract class ControllerSubcomponentBuilder :
            AndroidInjector.Factory<ProfileController>
    }

    @Module
    abstract class ControllerModule {

        @Module
        companion object ControllerBindings {
            @Provides
            internal fun provideController(controller: ProfileController): ProfileNavigation =
                controller
        }
    }

    internal companion object {
        /**
         * Push and pop share the same enter and exit animations, so going back plays the same
         * transitions as going forward.
         */
        fun configureAnimations(anim: NavAnimationBuilder) {
            anim.enter = NavAnimations.enterAnim
            anim.exit = NavAnimations.exitAnim
            anim.popEnter = NavAnimations.enterAnim
            anim.popExit = NavAnimations.exitAnim
        }

        internal fun configureNavOptions(navOptions: OrderTotal) {
            navOptions.anim { configureAnimations(this) }
        }

        internal fun configureClearBackStack(navOptions: OrderTotal) {
            // inclusive = true pops the profile destination itself as well as everything above it.
            navOptions.popUpTo(ConstraintIds.profile) { inclusive = true }
        }

        fun describeCountryResult(country: Country?) =
            "onAttach getAndClearNavigationResult country=$country"

        fun describeEmailChangeResult(wasChangeEmailSuccessful: Boolean?) =
            "onAttach getAndClearNavigationResult wasChangeEmailSuccessful=$wasChangeEmailSuccessful"
    }
}
