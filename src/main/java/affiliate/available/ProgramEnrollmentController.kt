/*
 * Hosts the available-programs screen. After injection it builds an EnrollmentScreenPresenter over
 * the inflated binding and binds it to the view model. It then carries out the presenter's
 * ProgramEnrollmentView callbacks as dialogs, back navigation, or forward navigation to the OTP
 * and program detail screens.
 */
package affiliate.available

import account.affiliate.AffiliateEnrollAvailable
import account.affiliate.AffiliateOtp
import account.affiliate.AffiliateProgramDetail
import affiliate.AffiliateProgram
import affiliate.AlertDialogFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.base.BaseBindingFragment
import app.resources.R
import dagger.Subcomponent
import dagger.android.AndroidInjector
import databinding.AffiliateAvailableBinding
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.SimpleNavOptions

internal class ProgramEnrollmentController(
    args: Bundle? = null,
) : BaseBindingFragment<AffiliateAvailableBinding>(args), ProgramEnrollmentView {

    @Inject
    lateinit var viewModel: AffiliateProgramsAvailableViewModel

    @Inject
    lateinit var navigation: NavigationHost

    override val layoutId: Int = R.layout.affiliate_available

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // requireNotNull throws if the binding has not been created by this point.
        val binding = requireNotNull(binding)
        // The presenter calls back into this controller, and the disposable returned by bind joins
        // getDisposables().
        getDisposables() += viewModel.bind(EnrollmentScreenPresenter(binding, this))
    }

    override fun createBinding(view: View): AffiliateAvailableBinding = AffiliateAvailableBinding.bind(view)

    override fun onContextAvailable(context: Context) {
        // This fills viewModel and navigation, and it has to happen before onViewCreated reads
        // viewModel, or the lateinit access throws.
        inject(this)
    }

    override fun showDialog(titleResId: Int, messageResId: Int) {
        val bundle = Bundle().apply {
            putInt("key.titleResId", titleResId)
            putInt("key.messageResId", messageResId)
        }

        val dialog = AlertDialogFragment().apply { arguments = bundle }
        // The host activity has to be an AppCompatActivity, or the cast throws. The dialog's
        // arguments carry both resource ids under fixed keys.
        dialog.show((activity as AppCompatActivity).supportFragmentManager, "AffiliateProgramAvailableDialog")
    }

    override fun navigateBack() {
        // If navController is null, nothing is popped.
        navigation.navController?.popController(this)
    }

    override fun requestOtp(program: AffiliateProgram, email: String) {
        // activity!! throws when the controller is no longer attached. Both forward routes pass
        // horizontal change handlers for the transition.
        activity!!.requireSimpleNavController().navigateWithDirections(
            AffiliateOtp.newInstance(email = email, program = program),
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    override fun requestProgramDetail(program: AffiliateProgram) {
        activity!!.requireSimpleNavController().navigateWithDirections(
            AffiliateProgramDetail.newInstance(program),
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    /**
     * This Dagger subcomponent's factory produces an AndroidInjector for this controller.
     */
    @Subcomponent
    interface ControllerSubcomponent : AndroidInjector<ProgramEnrollmentController> {
        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<ProgramEnrollmentController>
    }

    companion object

    object ProgramArgsReader {
        /**
         * Returns whatever nullable email AffiliateEnrollAvailable.getEmail extracts from the
         * controller's args.
         */
        fun extractEmail(controller: ProgramEnrollmentController): String? {
            return AffiliateEnrollAvailable.getEmail(controller.args)
        }
    }
}
