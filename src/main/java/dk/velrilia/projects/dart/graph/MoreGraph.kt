/*
 * Wires the More tab, feature tours, help and support, transit security, the report-a-problem
 * promo pager, the in-app web view and the employer e-mail screens. The menu configuration is
 * built as soon as the graph is constructed; the other shared pieces are lazy, created once on
 * first use. The More view model and the tour fragment therefore hold one tour manager, both
 * e-mail screens one OTP service, and the promo trigger and the promo pager one report-problem
 * storage. MapsGraph's map reads reportProblemConfig and reportProblemPromo from here through
 * app.more.
 */
package dk.velrilia.projects.dart.graph

import app.di.module.AppModule as AppConfigModule
import app.dorrono.DorronoService
import app.email.api.EmailOtpService
import app.email.api.EmailOtpServiceImpl
import app.employer.otp.EmailOtpController
import app.employer.otp.EmployeeEmailOtpPresenter
import app.help.presentation.HelpSupportController
import app.help.presentation.RetainedHelpViewModel
import app.hooks.ContextBinder
import app.hooks.DefaultTransitSecurityViewModel
import app.hooks.ExtractTransitSecurityInfoUsecase
import app.hooks.TransitSecurityController
import app.internal.MoreConfiguration
import app.internal.MoreFragment
import app.internal.MoreViewModel2
import app.internal.ScreenInjector
import app.launch.ErrorViewMapper
import app.service.ServiceFactory
import app.signup.validation.EmailValidatorImpl
import app.support.ContactInfoResolver
import app.support.model.ReportProblemConfig
import app.support.model.ReportProblemUseCaseImpl
import app.inject.PromoTrigger
import app.inject.PromoTriggerImpl
import app.inject.ReportProblemPromoTourPagerController
import app.inject.ServiceSetters
import report.ReportProblemStorage
import app.coroutines.DefaultDispatcherSet
import app.support.DefaultContactInfoResolver
import app.tour2.AppFeatureTourFragment
import app.tour2.AppFeatureTourManager
import app.tour2.AppFeatureTourManagerImpl
import app.tour2.SharedPreferencesTourStorage
import app.ui6.BaseConductorActivity
import com.bluelinelabs.conductor.Controller
import com.google.common.base.Optional
import com.velrilia.mobility.app.webview.VanillaWebViewController
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.AppGraph
import email.EmailVerificationPresenter
import email.RegisterEmployerEmailFragment
import javax.inject.Provider
import menu.MenuItem2
import navigation.NavigationHost

/** The More tab and shared screens (More menu, help, web view, update, dialogs ...; see [PartGraph]). */
class MoreGraph(app: AppGraph) : PartGraph(app) {

    /** The rows the More menu shows (menu.MenuItem2 classes). */
    val moreConfiguration = MoreConfiguration(
        setOf(
            MenuItem2.AccountItem::class.java, MenuItem2.LanguageItem::class.java, MenuItem2.NotificationItem::class.java,
            MenuItem2.CardItem::class.java, MenuItem2.HelpItem::class.java, MenuItem2.SecurityItem::class.java,
            MenuItem2.ProfileItem::class.java, MenuItem2.PrivacyItem::class.java, MenuItem2.PaymentItem::class.java,
            MenuItem2.ImageItem.ProviderItem::class.java
        )
    )

    /** The feature tours and which ones were shown. */
    val appFeatureTourManager: AppFeatureTourManager by lazy {
        // Tour state is stored in app.sharedPreferences through SharedPreferencesTourStorage, and
        // the list of features comes from AppConfigModule.provideFeatures().
        AppFeatureTourManagerImpl(SharedPreferencesTourStorage(app.sharedPreferences), AppConfigModule.provideFeatures())
    }

    /** Employer e-mail (More's "Employer e-mail" row). */
    val emailOtpService: EmailOtpService by lazy { EmailOtpServiceImpl(ServiceFactory.createService(app.retrofit)) }

    /** Support contacts: the preferred provider's, else the app's (AccountGraph). */
    val contactInfoResolver: ContactInfoResolver by lazy {
        // Wraps the account graph's resolver together with the provider repository and the phone
        // number service. Help and support is its user here.
        DefaultContactInfoResolver(app.providerRepository, app.account.contactInfoResolver, app.phoneNumberService)
    }

    /** The preferred provider's report-a-problem page with tenant, user, locale and location (the stops map's button). */
    val reportProblemConfig: ReportProblemConfig by lazy {
        // Combines location, provider repository, tenant id, session and locale on the default
        // dispatchers. MapController's MapViewModel receives it through app.more.
        ReportProblemUseCaseImpl(app.wallet.locationProvider, app.providerRepository, app.registration.tenantIdentifier, app.userSession,
            app.androidLocaleProvider, DefaultDispatcherSet)
    }

    /** The report-a-problem one-time promo, pushed over the stops map while unseen and the preferred provider has a report page. */
    val reportProblemStorage by lazy { ReportProblemStorage(app.rxSharedPreferences) }
    /**
     * The trigger and ReportProblemPromoTourPagerController hold the same reportProblemStorage
     * instance. The map reads this trigger through app.more.
     */
    val reportProblemPromo: PromoTrigger by lazy { PromoTriggerImpl(reportProblemStorage, app.providerRepository) }

    /**
     * A getter, so each read builds a new map. In the tour route, {appFeature} and {redirect} are
     * template segments of the key, not literal text.
     */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf(
            "app://more" to MoreFragment::class.java,
            // More's chat-bot row opens its feature tour first (ToursModule's class).
            "tour/feature/{appFeature}/{redirect}" to AppFeatureTourFragment::class.java,
        )

    /**
     * Each lambda captures the activity. The NavigationHost casts throw ClassCastException if the
     * activity does not implement NavigationHost.
     */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        MoreFragment::class.java to injectorFactory<MoreFragment> {
            ScreenInjector.injectNavigation(it, activity as NavigationHost)
            ScreenInjector.injectTracker(it, app.tracker)
            // The label passed in is app.versionName.
            ScreenInjector.injectLabel(it, app.versionName)
            // The view model gets the graph's moreConfiguration and the same appFeatureTourManager
            // that AppFeatureTourFragment receives.
            ScreenInjector.injectViewModel(
                it, MoreViewModel2(
                    app.userSession, app.accountRepository, app.wallet.walletService, app.providerRepository,
                    app.pushes.notificationPreferenceService, moreConfiguration,
                    AppConfigModule.provideConfig(),
                    appFeatureTourManager
                )
            )
        },
        AppFeatureTourFragment::class.java to injectorFactory<AppFeatureTourFragment> {
            // Shared tour manager, the instance MoreViewModel2 also holds.
            it.appFeatureTourManager = appFeatureTourManager
        },
        // Help and support: the preferred provider's support contacts over the app's defaults.
        HelpSupportController::class.java to injectorFactory<HelpSupportController> {
            it.analyticsTracker = app.tracker
            it.appConfig = activity as NavigationHost
            it.featureFlags = contactInfoResolver
            it.sessionStore = app.userSession
            it.navigator = app.providerRepository
            // The appInstance entry is passed as a preference object, not as a value read at
            // injection time. contactInfoResolver is the graph's lazy instance.
            it.viewModel = RetainedHelpViewModel(
                contactInfoResolver, app.accountRepository, app.userSession, app.wallet.locationProvider,
                app.providerRepository, app.rxSharedPreferences.getString("appInstance")
            )
        },
        // The safety SDK, the web page and the phone number.
        TransitSecurityController::class.java to injectorFactory<TransitSecurityController> {
            ContextBinder.setClient(it, app.tracker)
            ContextBinder.setPreferences(it, activity as NavigationHost)
            // Guava's Optional.of throws NullPointerException if app.sdk.dorronoService is null,
            // so injection fails rather than producing an absent Optional; the next call wraps it
            // again in a second Optional.
            ContextBinder.setCallback(it, Optional.of<DorronoService>(app.sdk.dorronoService))
            ContextBinder.setConfig(
                it, DefaultTransitSecurityViewModel(app.providerRepository, ExtractTransitSecurityInfoUsecase(app.application, Optional.of<DorronoService>(app.sdk.dorronoService)))
            )
        },
        // The in-app web view (help pages, transit security's web page, the chat bot).
        ReportProblemPromoTourPagerController::class.java to injectorFactory<ReportProblemPromoTourPagerController> {
            // Same reportProblemStorage that reportProblemPromo is built on.
            ServiceSetters.setReportProblemStorage(it, reportProblemStorage)
            ServiceSetters.setPresenter(it, app.tracker)
        },
        VanillaWebViewController::class.java to injectorFactory<VanillaWebViewController> {
            // A new ErrorViewMapper bound to this activity on each injection.
            it.errorModelFactory = ErrorViewMapper(activity)
            it.analyticsTracker = app.tracker
        },
        RegisterEmployerEmailFragment::class.java to injectorFactory<RegisterEmployerEmailFragment> {
            // A new presenter and e-mail validator for each fragment, over the shared
            // emailOtpService.
            it.viewModel = EmailVerificationPresenter(emailOtpService, EmailValidatorImpl())
            it.analyticsTracker = app.tracker
        },
        EmailOtpController::class.java to injectorFactory<EmailOtpController> {
            // Same emailOtpService as the employer e-mail registration fragment, with a new
            // presenter per controller.
            it.viewModel = EmployeeEmailOtpPresenter(emailOtpService)
            it.analyticsTracker = app.tracker
        },
    )
}
