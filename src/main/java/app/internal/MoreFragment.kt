/*
 * Hosts the More menu screen. onViewCreated binds the view model to a ChatListScreenImpl built
 * from the binding, this fragment (as MoreActions) and the version name, and adds the resulting
 * subscription to the fragment's disposables. Item taps arrive through onMoreItemSelected, which
 * tracks an analytics event for most items. Each item then either navigates at once through the
 * view's nav controller or builds a RouterTransaction, which is pushed on the NavigationHost
 * controller afterwards. Several items send signed-out users to the msisdnenrollment route
 * instead. Teardown detaches the recycler adapter when the view is destroyed and clears the view
 * model when the fragment is destroyed.
 */
package app.internal

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.databinding.MoreBinding
import app.payment.ScreenMode
import app.payment.nav.PaymentMethodsNavDirectionLegacy
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.bluelinelabs.conductor.ControllerChangeHandler
import app.email2.EmailFlowController
import app.help.presentation.HelpSupportController
import app.hooks.TransitSecurityController
import app.tapcard.SelreTorRoute
import app.tour2.Redirect
import app.tracking.Tracker
import com.velrilia.mobility.app.tour.feature.AppFeature
import com.velrilia.mobility.app.webview.VanillaWebViewController
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import menu.MenuItem2
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.SimpleNavOptions
import navigation2.findController
import tour.navigation.TourFeatureRoute
import injection.inject
import dk.velrilia.projects.dart.R

class MoreFragment : BaseBindingFragment<MoreBinding>(), MoreActions {

    /**
     * This and the other lateinit fields are assigned nowhere in this class, so reading one before
     * it is set throws UninitializedPropertyAccessException.
     */
    lateinit var navigation: NavigationHost

    lateinit var analyticsTracker: Tracker

    lateinit var viewModel: MoreViewModel

    /**
     * Handed to ChatListScreenImpl when the view is bound.
     */
    lateinit var versionName: String

    override val layoutId: Int = R.layout.controller_more

    override fun createBinding(view: View): MoreBinding {
        return MoreBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Fails fast with IllegalStateException if the base class has not produced a binding by
        // this point.
        val safeBinding = requireNotNull(binding)

        // The subscription is added through RxKotlin's plusAssign, so it lives until the
        // fragment's disposable container is cleared.
        getDisposables() += viewModel
            .bind(ChatListScreenImpl(safeBinding, this@MoreFragment, versionName))
    }

    override fun onMoreItemSelected(moreItemData: MenuItem2, isUserSignedIn: Boolean) {
        // Both transitions default to a horizontal slide, and only SecurityItem switches them to
        // vertical. They take effect only when a branch sets controller.
        var pushTransition: ControllerChangeHandler = HorizontalChangeHandler()
        var popTransition: ControllerChangeHandler = HorizontalChangeHandler()

        // Stays null for branches that navigate directly. Only ProfileItem (when signed in),
        // HelpItem and SecurityItem set it.
        var controller: RouterTransaction? = null

        // view!! throws if a tap arrives after the view is gone. A null findController() result
        // makes that branch's navigation a silent no-op.
        when (moreItemData) {
            is MenuItem2.NotificationItem -> {
                view!!.findController()?.navigateToUri(Uri.parse("notification-preferences"), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
            }
            is MenuItem2.AccountItem -> {
                analyticsTracker.trackEvent("MoreYourProfile")
                if (isUserSignedIn) {
                    view!!.findController()?.navigateToUri(Uri.parse("app://more/account"), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
                } else {
                    view!!.findController()?.navigateToUri(Uri.parse("app://msisdnenrollment"), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
                }
            }
            is MenuItem2.LanguageItem -> {
                analyticsTracker.trackEvent("MorePaymentMethods")
                if (isUserSignedIn) {
                    view!!.findController()?.navigateWithDirections(PaymentMethodsNavDirectionLegacy(screenMode = ScreenMode.Edit), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
                } else {
                    view!!.findController()?.navigateToUri(Uri.parse("app://msisdnenrollment"), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
                }
            }
            is MenuItem2.ImageItem.ProviderItem -> {
                analyticsTracker.trackEvent("PreferredProviderSelectorChange")
                view!!.findController()?.navigateToUri(Uri.parse("app://preferredprovider"), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
            }
            is MenuItem2.CardItem -> {
                val selreTorRoute = SelreTorRoute()
                // Uses the activity-level nav controller instead of the view's, so nothing happens
                // when the fragment has no activity.
                activity?.requireSimpleNavController()?.navigateWithDirections(selreTorRoute, simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
            }
            is MenuItem2.PrivacyItem -> {
                analyticsTracker.trackEvent("MoreManageFavorites")
                view!!.findController()?.navigateToUri(Uri.parse("app://managefavoritepager"), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
            }
            is MenuItem2.ProfileItem -> {
                analyticsTracker.trackEvent("RegisterEmployerEmail")
                if (isUserSignedIn) {
                    controller = RouterTransaction.with(EmailFlowController())
                } else {
                    view!!.findController()?.navigateToUri(Uri.parse("app://msisdnenrollment"), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
                }
            }
            is MenuItem2.HelpItem -> {
                analyticsTracker.trackEvent("MoreHelp&Support")
                controller = RouterTransaction.with(HelpSupportController())
            }
            is MenuItem2.SecurityItem -> {
                analyticsTracker.trackEvent("TransitSecurity")
                popTransition = VerticalChangeHandler()
                pushTransition = VerticalChangeHandler()
                controller = RouterTransaction.with(TransitSecurityController())
            }
            is MenuItem2.PaymentItem -> {
                if (isUserSignedIn) {
                    // Navigates by a destination string rather than a parsed Uri, unlike the other
                    // branches.
                    viewOrThrow.findController()?.navigateToDestination("account/affiliate-programs", simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
                } else {
                    view!!.findController()?.navigateToUri(Uri.parse("app://msisdnenrollment"), simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
                }
            }
            else -> {
                // Any other MenuItem2 type, including any other ImageItem subclass, is only logged
                // and causes no navigation.
                logger.warn { unexpectedItemMessage(moreItemData) }
            }
        }

        // Transitions are attached only here; direct navigations pass their own SimpleNavOptions.
        // For example, SecurityItem pushes TransitSecurityController with vertical push and pop
        // handlers, while HelpItem keeps the horizontal defaults.
        if (controller != null) {
            controller
                .pushChangeHandler(pushTransition)
                .popChangeHandler(popTransition)

            // When the host has no nav controller the transaction is dropped without error.
            navigation.navController?.pushController(controller)
        }
    }

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        inject(this)
    }

    override fun onDestroy() {
        // The guard lets onDestroy run even if the view model was never assigned, which would
        // otherwise throw here.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    override fun onDestroyView(view: View) {
        // Clearing the adapter before the base teardown means the RecyclerView no longer holds the
        // adapter after this view is destroyed.
        binding?.recyclerView?.adapter = null
        super.onDestroyView(view)
    }


    /**
     * Pushes the web view straight onto the host controller with horizontal transitions in both
     * directions, bypassing the tour.
     */
    override fun openChatBot(chatBotUrl: String) {
        navigation.navController?.pushController(
            RouterTransaction.with(VanillaWebViewController(chatBotUrl, R.string.chat_bot_title, null, true))
                .popChangeHandler(HorizontalChangeHandler())
                .pushChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Packs AppFeature.CHAT_BOT and a Url redirect into a Bundle through TourFeatureRoute's
     * helpers. It then navigates to the route template, whose {appFeature} and {redirect}
     * placeholders stay literal in the Uri while the bundle travels alongside it as arguments.
     */
    override fun openChatBotTour(chatBotUrl: String) {
        val featureRoute = Bundle()

        with(TourFeatureRoute) {
            putAppFeature(featureRoute, AppFeature.CHAT_BOT)
            putRedirect(featureRoute, Redirect.Url(chatBotUrl, R.string.chat_bot_title))
        }

        // Resolves the nav controller from the binding root rather than from view, and throws if
        // the binding is already gone.
        requireNotNull(binding).root.findController()?.navigateToUri(
            Uri.parse("tour/feature/{appFeature}/{redirect}"),
            featureRoute,
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // activity!! throws if onAttach runs while the fragment has no activity.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_ticket_more")
    }

    /**
     * Dagger Android subcomponent for MoreFragment, paired with the abstract factory that builds
     * it.
     */
    interface MoreFragmentComponent : AndroidInjector<MoreFragment> {
        abstract class MoreFragmentBuilder : AndroidInjector.Factory<MoreFragment>
    }

    companion object {
        /**
         * Text for the warning logged when onMoreItemSelected gets an item type it does not
         * handle.
         */
        private fun unexpectedItemMessage(moreItemData: MenuItem2) =
            "Unexpected MoreItemData type=" + moreItemData
    }
}
