/*
 * Shows the help and support screen as a navigation-component fragment and holds the shared email
 * helpers. A lazily created RetainedHelpViewModel is bound to a SupportScreen once the binding
 * exists. The screen's SupportAction2 events go to handleSupportAction, and its back callback pops
 * the navigation back stack. The companion object builds a plain text diagnostic email body and
 * hands it to the email sender, showing a toast when that fails; HelpSupportController calls
 * sendSupportEmail as well.
 */
package app.help.presentation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.ext.createDialIntent
import app.internal.sendEmail
import app.mvi.UiBinder.uiReaction
import app.ui5.BaseBindingFragment
import dk.velrilia.projects.dart.R
import app.location2.Location2
import app.tracking.Tracker
import app.ui6.getVersionName
import app.contact.GarviVioContactDetails
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.snackbar.Snackbar
import com.velrilia.mobility.app.more.impl.databinding.ControllerHelpSupportBinding
import io.reactivex.rxkotlin.plusAssign
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class HelpSupportFragment : BaseBindingFragment<ControllerHelpSupportBinding>(ControllerHelpSupportBinding::inflate) {
    @Inject
    lateinit var analyticsTracker: Tracker

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the same instance comes
     * back across configuration changes; lazy defers creation until first access in
     * onBindingCreated.
     */
    private val viewModel: RetainedHelpViewModel by lazy { androidx.lifecycle.ViewModelProvider(this)[RetainedHelpViewModel::class.java] }

    override fun onDestroyView() {
        // Detaches the adapter before super, so the RecyclerView releases it while the fragment's
        // view is destroyed.
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // analyticsTracker is lateinit, so it must be injected before this call or access throws
        // UninitializedPropertyAccessException.
        analyticsTracker.trackEventOnActivity(requireActivity(), "nav_ticket_help")
    }

    override fun onBindingCreated(binding: ControllerHelpSupportBinding, savedViewState: Bundle?) {
        val screen = SupportScreen(binding, uiReaction<SupportAction2> { handleSupportAction(it) }, { findNavController().popBackStack() })
        // disposables is the base class's collection; plusAssign adds the Disposable returned by
        // bind to it.
        disposables += viewModel.bind(screen)
    }

    private fun handleSupportAction(action: SupportAction2) {
        when (action) {
            is SupportAction2.CallSupport -> {
                analyticsTracker.trackEvent("MoreCallUs")
                startActivity(action.phone.createDialIntent())
            }
            is SupportAction2.EmailSupport -> sendSupportEmail(
                requireActivity(),
                action.preferredProviderName,
                action.contactDetails,
                action.userID,
                action.appInstanceId,
                action.location
            )
            is SupportAction2.ViewCustomerServiceInfo -> {
                Snackbar.make(requireView(), "Customer service screen not migrated yet", Snackbar.LENGTH_SHORT).show()
            }
            is SupportAction2.ReadFaq -> {
                Snackbar.make(requireView(), "FAQs screen not migrated yet", Snackbar.LENGTH_SHORT).show()
            }
            is SupportAction2.ReadTerms -> {
                Snackbar.make(requireView(), "Terms and conditions screen not migrated yet", Snackbar.LENGTH_SHORT).show()
            }
            is SupportAction2.Dismiss -> {
                OssLicensesMenuActivity.setActivityTitle(requireActivity().getString(R.string.pref_licenses_title))
                startActivity(Intent(requireActivity(), OssLicensesMenuActivity::class.java))
            }
        }
    }

    companion object {
        /**
         * Builds the body in fixed sections: the formatted problem label, then an App Info block
         * (product name with version, Android release, manufacturer and model), a User Info block,
         * and an Environment block that ends with the package name and no trailing newline. For
         * example, an empty userId prints "id: <not signed in>", and a null preferredProviderName
         * or location leaves out its line entirely rather than printing null.
         */
        fun buildSupportEmailBody(
            application: Application,
            userId: String,
            preferredProviderName: String?,
            supportPhoneNumber: String,
            appInstanceId: String,
            packageName: String,
            location: Location2?
        ): String {
            // The support phone number is passed as the format argument of the
            // email_support_problem_desc string resource.
            val problemLabel = application.getString(R.string.email_support_problem_desc, supportPhoneNumber)
            val infoHeader = application.getString(R.string.product_name)
            // The pattern marks the timestamp as UTC, so format it in UTC
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }

            val sb = StringBuilder()
            // also keeps the chain going while a line is appended only when the nullable value is
            // present; inside also, it is the StringBuilder, because the inner let names its value
            // provider or loc.
            sb.append(problemLabel)
                .append("\n\n")
                .append("App Info:\n")
                .append("$infoHeader ${application.getVersionName()}\n")
                .append("Android ${Build.VERSION.RELEASE}\n")
                .append("${Build.MANUFACTURER} ${Build.MODEL}\n")
                .append("\n")
                .append("User Info:\n")
                .append("id: ${if (userId.isEmpty()) "<not signed in>" else userId}\n")
                .also { preferredProviderName?.let { provider -> it.append("Preferred agency: $provider\n") } }
                .append("Time: ${dateFormatter.format(Calendar.getInstance().time)}\n")
                .also { location?.let { loc -> it.append("Location: (${loc.latitude}, ${loc.longitude})\n") } }
                .append("\n")
                .append("Environment info:\n")
                .append("${appInstanceId}\n")
                .append(packageName)
            return sb.toString()
        }

        fun sendSupportEmail(
            activity: Activity,
            preferredProviderName: String?,
            contactDetails: GarviVioContactDetails,
            userID: String,
            appInstanceId: String,
            location: Location2?
        ) {
            // The phone number for the body comes from contactDetails.callInfo, the recipient from
            // contactDetails.emailInfo, and the package name from the activity.
            val bodyEmail =
                buildSupportEmailBody(
                    application = activity.application,
                    userId = userID,
                    preferredProviderName = preferredProviderName,
                    supportPhoneNumber = contactDetails.callInfo.phone,
                    appInstanceId = appInstanceId,
                    packageName = activity.packageName,
                    location = location
                )

            val intentLaunched = activity.sendEmail(
                contactDetails.emailInfo.email,
                activity.getString(R.string.email_support_subject),
                bodyEmail
            )

            // When sendEmail reports false, a short toast shows help_send_email_error instead of
            // failing silently.
            if (!intentLaunched) {
                Toast.makeText(activity, activity.getString(R.string.help_send_email_error), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
