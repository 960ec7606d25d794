/*
 * Hosts the account screen. After injection it builds an AccountPresenter over the view binding,
 * binds it to the injected AccountViewModel, and turns each AccountEffect into tracking events and
 * navigation. Taps on the presenter's rows become actions for the view model, and effects come
 * back to the handler built in onViewCreated. Injection happens in onContextAvailable, and
 * onViewCreated and onAttach read the injected fields. The Disposable returned by bind is added to
 * getDisposables(), and onDestroyView detaches the list adapter.
 */
package account

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.account.delete.DeleteAccountController
import app.account.databinding.AccountBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.base.BaseBindingFragment
import injection.inject
import layout.LayoutResources
import app.mvi.UiBinder
import com.bluelinelabs.conductor.RouterTransaction
import app.tracking.Tracker
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.NavigationHost
import navigation2.SimpleNavOptions
import navigation2.findController
import app.signout2.SignOutFlow

/**
 * Implements AccountNavigation itself, so the presenter's back arrow and QR row call goBack and
 * openAccountQr on this controller.
 */
class AccountController :
    BaseBindingFragment<AccountBinding>(),
    AccountNavigation {
    @Inject
    lateinit var viewModel: AccountViewModel

    @Inject
    lateinit var application: Application

    /**
     * Nullable, but every use below applies !!, so a missing injection throws NullPointerException
     * at the first tracked effect or at attach.
     */
    @Inject
    @JvmField
    var eventTracker: Tracker? = null

    @Inject
    lateinit var userSignOutUseCase: SignOutFlow

    @Inject
    lateinit var controllerSettings: NavigationHost

    override val layoutId: Int = LayoutResources.accountLayout

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // requireNotNull throws IllegalStateException when binding is null, so the presenter is
        // never built without a view binding.
        val binding = requireNotNull(binding)
        // The handler is a function from the effect stream to a Disposable; the presenter hands it
        // back unchanged from effectReaction.
        val effectHandler = UiBinder.uiReaction<AccountEffect> { effect ->
            when (effect) {
                is AccountEffect.EditProfile -> {
                    eventTracker!!.trackEvent("MoreSelectNameAndZipCode")
                    // findController may return null, and then the ?. call skips navigation
                    // without any error.
                    val controller = view.findController()
                    controller?.navigateToDestination(
                        "email/profile",
                        simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                    )
                }

                is AccountEffect.ChangePassword -> {
                    val controller2 = view.findController()
                    controller2?.navigateToDestination(
                        "email/changepassword",
                        simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                    )
                }


                AccountEffect.SignOut -> {
                    eventTracker!!.trackEvent("MoreSignOut")
                    // Sign-out runs only when the host activity is an AppCompatActivity; otherwise
                    // the safe cast yields null and only the tracking event happens.
                    val activity = activity as? AppCompatActivity
                    activity?.let { account ->
                        account.lifecycleScope.launch {
                            userSignOutUseCase.runSignOut(account)
                        }
                    }
                }

                AccountEffect.DeleteAccount -> {
                    eventTracker!!.trackEvent("MoreDeleteAccount")
                    // Delete account goes through the Conductor router instead of findController,
                    // pushing a new DeleteAccountController with horizontal push and pop
                    // animations.
                    router.pushController(
                        RouterTransaction
                            .with(DeleteAccountController())
                            .pushChangeHandler(HorizontalChangeHandler())
                            .popChangeHandler(HorizontalChangeHandler())
                    )
                }

                is AccountEffect.ChangePin -> {
                    eventTracker!!.trackEvent("MoreSelectChangePIN")

                    when {
                        effect.createPinInsteadOfUpdate -> {
                            val controller3 = view.findController()
                            controller3?.navigateToUri(
                                Uri.parse("app://createsimplepin"),
                                simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                            )
                        }

                        else -> {
                            val controller3 = view.findController()
                            controller3?.navigateToUri(
                                Uri.parse("app://updatepin"),
                                simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                            )
                        }
                    }
                }


                AccountEffect.Agreements -> {
                    val controller4 = view.findController()
                    controller4?.navigateToDestination(
                        "agreements",
                        simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                    )
                }
            }
        }
        // The presenter sets up the toolbar and list in its constructor, so it must be created
        // after the binding exists.
        val presenter = AccountPresenter(
            binding = binding,
            navigation = this,
            handleEffects = effectHandler
        )
        // bind returns a Disposable, and adding it ties the subscription to this controller's
        // disposables.
        getDisposables() += viewModel.bind(presenter)
    }

    override fun createBinding(view: View): AccountBinding {
        return AccountBinding.bind(view)
    }

    /**
     * Pops this exact controller from the router; the presenter's toolbar back arrow reaches it
     * through navigateBack.
     */
    override fun goBack() {
        router.popController(this)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // activity!! throws if the controller is attached while no activity is available.
        eventTracker!!.trackEventOnActivity(activity!!, "nav_ticket_more_account")
    }

    override fun openAccountQr() {
        // Navigation is looked up from the current view, in the same way as the effect handlers do
        // it.
        val view = viewOrThrow
        view.findController()?.navigateToDestination(
            "account/QR",
            simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // Fills the @Inject fields; onViewCreated and onAttach dereference them without checks.
        inject(this)
    }


    override fun onDestroyView(view: View) {
        // Clearing the adapter drops the RecyclerView's reference to the presenter's GroupAdapter
        // before the view is released.
        binding?.let {
            it.recyclerView?.adapter = null
        }
        super.onDestroyView(view)
    }

    /**
     * Dagger subcomponent whose factory creates the injector for this controller.
     */
    @Subcomponent
    interface AccountSubcomponent : AndroidInjector<AccountController> {
        @Subcomponent.Factory
        abstract class Factory : AndroidInjector.Factory<AccountController>
    }
}
