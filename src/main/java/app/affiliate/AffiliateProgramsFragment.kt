/*
 * Hosts the participated programs screen and carries out the navigation and error requests of the
 * AffiliateProgramsView interface. Dependencies are injected once the context is available.
 * onViewCreated then wraps the binding and this fragment in a ParticipatedProgramsScreen and binds
 * it to the view model, keeping the returned subscription in the fragment's disposables. Forward
 * navigation goes through the activity's simple nav controller, while going back pops this
 * controller from the injected navigation host.
 */
package app.affiliate

import affiliate.AffiliateProgramParticipation
import affiliate.AlertDialogFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import account.affiliate.AffiliateEnrollAvailable
import account.affiliate.AffiliateEnrollEmail
import account.affiliate.AffiliateParticipationDetail
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.base.BaseBindingFragment
import dagger.android.AndroidInjector
import databinding.AffiliateProgramFragmentBinding as AccountAgreementItemBinding
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.SimpleNavOptions
import viewtypes.ItemViewTypes

/**
 * Fragment showing the user all the affiliate programs they participated in.
 */
class AffiliateProgramsFragment(
    args: Bundle? = null,
) : BaseBindingFragment<AccountAgreementItemBinding>(
    args
),
    AffiliateProgramsView {

    override fun createBinding(view: View): AccountAgreementItemBinding {
        return AccountAgreementItemBinding.bind(view)
    }

    /**
     * Set by inject in onContextAvailable; because it is lateinit, reading it before then throws.
     */
    @Inject lateinit var navigation: NavigationHost

    override val layoutId: Int = ItemViewTypes.affiliatePrograms

    companion object

    @Inject
    lateinit var viewModel: AffiliateProgramsViewModel

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // requireNotNull fails fast if the binding is still null at this point.
        val screen = ParticipatedProgramsScreen(
            requireNotNull(binding),
            this,
        )
        getDisposables() += viewModel.bind(screen)
    }

    override fun navigateBack() {
        // If the host has no nav controller, the call does nothing and the screen stays.
        navigation.navController?.popController(this)
    }

    /**
     * Passes both resource IDs to the dialog under fixed argument keys and shows it with a fixed
     * tag; the cast requires the host activity to be an AppCompatActivity.
     */
    override fun showError(titleResId: Int, messageResId: Int) {
        AlertDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("key.titleResId", titleResId)
                putInt("key.messageResId", messageResId)
            }
        }.show(
            (activity as AppCompatActivity).supportFragmentManager,
            "AffiliateProgramsErrorDialog"
        )
    }

    override fun navigateToProgramDetails(
        affiliateProgramParticipation: AffiliateProgramParticipation
    ) {
        // Every navigation here uses SimpleNavOptions built from two HorizontalChangeHandler instances.
        activity!!.requireSimpleNavController().navigateWithDirections(
            navDirections = AffiliateParticipationDetail.newInstance(
                affiliateProgramParticipation
            ),
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    override fun navigateToEnrollment() {
        // activity!! throws if the fragment is no longer attached when navigation is requested.
        activity!!.requireSimpleNavController().navigateWithDirections(
            navDirections = AffiliateEnrollEmail(),
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    override fun onContextAvailable(context: Context) {
        // Fills the lateinit navigation and viewModel fields before onViewCreated reads them.
        inject(this)
    }

    override fun navigateToProgramsList() {
        // Opens the available programs screen with a null argument.
        activity!!.requireSimpleNavController().navigateWithDirections(
            navDirections = AffiliateEnrollAvailable.newInstance(null),
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    /**
     * Dagger injector for [AffiliateProgramsFragment].
     */
    interface Injector : AndroidInjector<AffiliateProgramsFragment> {
        /**
         * Factory type through which Dagger builds the injector for this fragment.
         */
        abstract class InjectorFactory : AndroidInjector.Factory<AffiliateProgramsFragment>
    }
}
