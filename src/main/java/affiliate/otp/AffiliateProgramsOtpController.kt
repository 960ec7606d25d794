/*
 * Hosts the one-time-code screen for joining an affiliate program, reading the program and email
 * from its argument bundle at construction. Once the view exists, it hands the view model a
 * BookingEffect built from the binding, itself as the OtpView, and those two values, and keeps the
 * returned subscription in the fragment's disposables. Errors appear as an alert dialog, and
 * success opens a confirmation screen. When that screen returns a result, the OTP, email and
 * enrollment screens are stripped from the router backstack.
 */
package affiliate.otp

import app.resources.R
import account.affiliate.AffiliateOtp
import affiliate.AffiliateProgram
import affiliate.AlertDialogFragment
import affiliate.available.ProgramEnrollmentController
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import app.base.BaseBindingFragment
import app.email.EmailFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector
import databinding.OtpBinding
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator.ControllerResultListener
import navigation2.ControllerNavigator.ResultDestination
import navigation2.SimpleNavOptions

class AffiliateProgramsOtpController(args: Bundle? = null) :
        BaseBindingFragment<OtpBinding>(args),
        OtpView,
        ControllerResultListener {
    /**
     * Exposes the program field and the email, but email is read again from args instead of from
     * the field.
     */
    object ArgsMapper {
        fun program(controller: AffiliateProgramsOtpController): AffiliateProgram =
                controller.program

        fun email(controller: AffiliateProgramsOtpController): String =
                AffiliateOtp.getEmail(controller.args)
    }

    /**
     * lateinit: onViewCreated reads it, so it must be injected by then or the read throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: OtpViewModel

    @Inject
    lateinit var navigation: NavigationHost

    @LayoutRes
    override val layoutId = R.layout.fragment_email_one_time_password

    private val program: AffiliateProgram

    private val email: String

    init {
        // Construction fails with IllegalArgumentException when no args bundle is given, since
        // program and email both come from it.
        val bundle = requireNotNull(args)
        program = AffiliateOtp.getProgram(bundle)
        email = AffiliateOtp.getEmail(bundle)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val binding = requireNotNull(binding)

        getDisposables() += viewModel.bind(BookingEffect(binding, this, program, email))
    }

    override fun createBinding(view: View): OtpBinding =
            OtpBinding.bind(view)

    override fun navigateBack() {
        // Does nothing when the host has no nav controller.
        navigation.navController?.popController(this)
    }

    override fun onContextAvailable(context: Context) {
        inject(this)
    }

    override fun showDialog(titleResId: Int, messageResId: Int) {
        val arguments = Bundle().apply {
            putInt("key.titleResId", titleResId)
            putInt("key.messageResId", messageResId)
        }

        // The cast throws if the hosting activity is not an AppCompatActivity.
        AlertDialogFragment().apply {
            this.arguments = arguments
        }.show((activityOrThrow as AppCompatActivity).supportFragmentManager, "AffiliateProgramOtpDialog")
    }

    override fun showConfirmation(message: String) {
        // Registers this controller as result destination with request code 1, so a result from
        // the confirmation screen arrives in onResultBundle.
        activity!!.requireSimpleNavController().navigateToDestination(
            destination = "confirmation",
            args = Bundle().apply {
                putString("key.Header", message)
            },
            simpleNavOptions = SimpleNavOptions(
                pushChangeHandler = SimpleSwapChangeHandler(),
                popChangeHandler = SimpleSwapChangeHandler()
            ),
            resultDestination = ResultDestination(this, 1, null)
        )
    }

    // Leaves the OTP flow by dropping its screens from the backstack.
    override fun onResultBundle(bundle: Bundle) {
        // Keeps every entry whose controller is none of the three flow screens, so all copies of
        // them are removed and the remaining order is preserved.
        val fragmentsToKeep = router.backstack
                .filter {
                    it.controller !is AffiliateProgramsOtpController &&
                        it.controller !is EmailFragment &&
                        it.controller !is ProgramEnrollmentController
                }

        router.setBackstack(fragmentsToKeep, null)
    }

    @Subcomponent
    interface Injector : AndroidInjector<AffiliateProgramsOtpController> {
        @Subcomponent.Factory
        abstract class BaseInjector : AndroidInjector.Factory<AffiliateProgramsOtpController>
    }

    companion object
}
