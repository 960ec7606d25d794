/*
 * Hosts the help and support screen as a Conductor controller. Injected fields are filled when a
 * context becomes available. onViewCreated wraps the view binding in a SupportScreen and binds it
 * to HelpViewModel. Each SupportAction2 the screen emits goes through handleSupportAction to a
 * dial intent, a support email, a pushed web view or the open source licenses activity. The back
 * callback handed to SupportScreen pops this controller from the router.
 */
package app.help.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ext.createDialIntent
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import navigation.NavigationHost
import app.support.ContactInfoResolver
import app.tracking.Tracker
import app.account4.UserSession
import app.base.BaseBindingFragment
import app.mvi.UiBinder.uiReaction
import dk.velrilia.projects.dart.R
import injection.FragmentInjector
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.velrilia.mobility.app.more.impl.databinding.ControllerHelpSupportBinding
import com.velrilia.mobility.app.webview.VanillaWebViewController
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import provider.ProviderRepository
import javax.inject.Inject

class HelpSupportController : BaseBindingFragment<ControllerHelpSupportBinding>() {
    @Inject
    @JvmField
    var analyticsTracker: Tracker? = null

    @Inject
    lateinit var appConfig: NavigationHost

    @Inject
    lateinit var featureFlags: ContactInfoResolver

    @Inject
    lateinit var sessionStore: UserSession

    @Inject
    lateinit var viewModel: HelpViewModel

    @Inject
    lateinit var navigator: ProviderRepository

    override val layoutId: Int = R.layout.controller_help_support

    override fun createBinding(view: View) = ControllerHelpSupportBinding.bind(view)

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Relies on injection in onContextAvailable having already filled analyticsTracker;
        // activity!! also throws if the controller is attached without a host activity.
        analyticsTracker!!.trackEventOnActivity(activity!!, "nav_ticket_help")
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // SupportScreen needs the binding, so a null binding fails fast with
        // IllegalArgumentException instead of binding a screen that has no views.
        val range = binding ?: throw IllegalArgumentException("Required value was null.")

        val screen = SupportScreen(range, uiReaction<SupportAction2> { handleSupportAction(it) }, { popBack() })
        // viewModel.bind returns a Disposable, which RxKotlin's plusAssign adds to the base
        // class's disposables alongside the controller's other subscriptions.
        getDisposables() += viewModel.bind(screen)
    }

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        FragmentInjector.inject(this)
    }

    override fun onDestroyView(view: View) {
        // Clears the adapter before super, so the RecyclerView drops its adapter while the view is
        // torn down.
        binding?.recyclerView?.adapter = null
        super.onDestroyView(view)
    }

    private fun handleSupportAction(action: SupportAction2) {
        // The email branch calls the companion of HelpSupportFragment, so both screens build and
        // send the same support email.
        when (action) {
            is SupportAction2.CallSupport -> {
                analyticsTracker!!.trackEvent("MoreCallUs")
                startActivity(action.phone.createDialIntent())
            }
            is SupportAction2.EmailSupport -> HelpSupportFragment.sendSupportEmail(
                activityOrThrow,
                action.preferredProviderName,
                action.contactDetails,
                action.userID,
                action.appInstanceId,
                action.location
            )

            is SupportAction2.ViewCustomerServiceInfo -> {
                val controller = VanillaWebViewController(action.infoUrl, R.string.web_view_customer_service, null)
                // The same HorizontalChangeHandler type is set for push and pop, so the web view
                // slides in and back out; of the three web view branches, only FAQ passes a
                // non-null third constructor argument.
                router.pushController(RouterTransaction.with(controller).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
            }
            is SupportAction2.ReadFaq -> {
                val controller = VanillaWebViewController(action.faqUrl, R.string.web_view_faq, "MoreFAQs")
                router.pushController(RouterTransaction.with(controller).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
            }
            is SupportAction2.ReadTerms -> {
                val controller = VanillaWebViewController(action.termsUrl, R.string.web_view_terms_and_conditions, null)
                router.pushController(RouterTransaction.with(controller).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
            }

            is SupportAction2.Dismiss -> {
                // The title is a static setting on OssLicensesMenuActivity, so it is set before
                // the activity is started.
                OssLicensesMenuActivity.setActivityTitle(activityOrThrow.getString(R.string.pref_licenses_title))
                startActivity(Intent(activityOrThrow, OssLicensesMenuActivity::class.java))
            }
        }
    }

    private fun popBack() {
        router.popController(this)
    }

    @dagger.Subcomponent
    interface Builder : AndroidInjector<HelpSupportController> {
        @dagger.Subcomponent.Factory
        abstract class BaseBuilder : AndroidInjector.Factory<HelpSupportController>
    }
}
