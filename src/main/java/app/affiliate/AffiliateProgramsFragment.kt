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
import animation.TransitionHandler
import app.base.BaseBindingFragment
import dagger.android.AndroidInjector
import databinding.AccountAgreementItemBinding
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.SimpleNavOptions
import navigation2.navigateWithDirections
import resources.ItemViewTypes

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

    @Inject lateinit var navigation: NavigationHost

    override val layoutId: Int = ItemViewTypes.affiliatePrograms

    companion object

    @Inject
    lateinit var viewModel: AffiliateProgramsViewModel

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // This runs after super.onViewCreated so that binding is set. If binding is still null,
        // requireNotNull throws.
        val screen = ParticipatedProgramsScreen(
            requireNotNull(binding),
            this,
        )
        // The effects subscription lives only as long as the fragment's disposables.
        disposables += viewModel.effects(screen)
    }

    override fun navigateBack() {
        // With a null router the call is skipped and nothing happens.
        navigation.router?.navigateBack(this)
    }

    override fun showError(titleResId: Int, messageResId: Int) {
        // The dialog reads its title and message resource IDs from these argument keys.
        AlertDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("key.titleResId", titleResId)
                putInt("key.messageResId", messageResId)
            }
        }.show(
            (requireActivity() as AppCompatActivity).supportFragmentManager,
            "AffiliateProgramsErrorDialog"
        )
    }

    override fun navigateToProgramDetails(
        affiliateProgramParticipation: AffiliateProgramParticipation
    ) {
        // Every navigation here uses SimpleNavOptions built from two TransitionHandler instances.
        requireSimpleNavController(requireActivity()).navigateWithDirections(
            navDirections = AffiliateParticipationDetail.ROUTE.forParticipation(
                affiliateProgramParticipation
            ),
            SimpleNavOptions(TransitionHandler(), TransitionHandler())
        )
    }

    override fun navigateToEnrollment() {
        requireSimpleNavController(activity!!).navigateWithDirections(
            navDirections = AffiliateEnrollEmail(),
            SimpleNavOptions(TransitionHandler(), TransitionHandler())
        )
    }

    override fun onAttach(context: Context) {
        // Injection happens in onAttach so that navigation and viewModel are set before
        // onViewCreated and the navigation methods read them.
        inject(this)
    }

    override fun navigateToProgramsList() {
        requireSimpleNavController(activity!!).navigateWithDirections(
            navDirections = AffiliateEnrollAvailable.ROUTE.newInstance(null),
            SimpleNavOptions(TransitionHandler(), TransitionHandler())
        )
    }

    /**
     * Dagger injector for [AffiliateProgramsFragment].
     */
    interface Injector : AndroidInjector<AffiliateProgramsFragment> {
        abstract class InjectorFactory : AndroidInjector.Factory<AffiliateProgramsFragment>
    }
}
