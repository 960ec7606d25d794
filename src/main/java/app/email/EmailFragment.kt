/*
 * Hosts the email screen. When the view is created, it wraps the binding in an
 * EmailVerificationView and binds that view to the view model, with this fragment handling the
 * view's callbacks. The fragment pops itself on close and opens the affiliate enrolment screen
 * with horizontal transitions when an email is submitted.
 */
package app.email

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import dagger.Subcomponent
import dagger.android.AndroidInjector
import databinding.EmailBinding
import account.affiliate.AffiliateEnrollAvailable
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.SimpleNavOptions
import viewtypes.ItemViewTypes

class EmailFragment(args:Bundle? = null) : BaseBindingFragment<EmailBinding>(args), EmailFragmentContract {

    lateinit var viewModel:EmailViewModel
    lateinit var navigation:NavigationHost

    override val layoutId = ItemViewTypes.emailLayout

    /**
     * viewModel and navigation are lateinit and throw if read before being set, so they must be
     * filled once a context is available and before the view is created.
     */
    override fun onViewCreated(view:View, savedViewState:Bundle?) {
        super.onViewCreated(view, savedViewState)
        // requireNotNull throws if the binding has not been created yet.
        requireNotNull(binding).run {
            val emailView = EmailVerificationView(this, this@EmailFragment)
            // The subscription goes into getDisposables(), so it is disposed together with the
            // fragment's other subscriptions rather than left running.
            getDisposables() += viewModel.bind(emailView)
        }
    }

    override fun createBinding(view:View) = EmailBinding.bind(view)

    override fun close() {
        // navController is nullable, so close does nothing when no controller is attached.
        navigation.navController?.popController(this)
    }

    override fun onContextAvailable(context:Context) {
        inject(this)
    }

    /**
     * activity!! throws if the fragment is not attached to an activity at submission time.
     */
    override fun onEmailSubmitted(email:String) {
        // Opens the programmes open to the entered email.
        activity!!.requireSimpleNavController().navigateWithDirections(AffiliateEnrollAvailable.newInstance(email),
                                        SimpleNavOptions(HorizontalChangeHandler(),
                                                                   HorizontalChangeHandler()))
    }

    companion object

    /** Fragment subcomponent to inject [EmailFragment] with dependencies. */
    @Subcomponent
    interface EmailFragmentSubcomponent : AndroidInjector<EmailFragment> {
        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<EmailFragment>
    }
}
