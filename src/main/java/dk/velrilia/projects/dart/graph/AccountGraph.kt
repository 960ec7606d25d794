/*
 * Wires the account, sign-in, sign-up, profile, PIN, agreement and affiliate screens to their
 * services as one section of the object graph built on AppGraph. Shared services are lazy
 * properties created on first use and then reused, so every screen given identityService,
 * tokenService, otpService, agreementService or affiliateService works against the same instance.
 * destinations maps route strings to the controller classes that open for them, and
 * routerListeners hands the router its observers. controllerInjectors, given the current activity,
 * returns one injector per controller class. Each injector fills that controller's fields and, for
 * most screens, installs a view-component factory that builds a fresh binding and presenter for
 * every view it is handed.
 */
package dk.velrilia.projects.dart.graph

import app.di.module.AppModule as AppConfigModule
import app.country.picker.CountryArgsFactory
import app.countrycode.CountryCodeView
import app.countrycode.PrioritizedCountryCodeViewModel
import app.ext.currentLocale
import app.network3.NetworkModule
import account.AccountController
import account.DefaultAccountViewModel
import accountcheck.BlockedAccountChecker
import agreement.api.AgreementApi
import agreements2.OnDemandAgreementRepositoryImpl
import api3.AppInstanceService
import api3.SignOutService
import app.account.delete.DefaultDeleteAccountViewModel
import app.account.delete.DeleteAccountController
import account.pin.update.UpdatePinController
import account.pin.update.UpdatePinViewModel
import app.pin.CreatePinController
import app.pin.change.ChangePinController
import app.pin3.PinFragment
import app.databinding.VerificationBinding
import app.otp4.OtpFragment
import app.otp4.OtpViewComponent
import app.otp4.OtpViewModel
import app.otp4.VerificationPresenter
import app.otp5.OtpService
import app.otp6.OtpServiceImpl
import app.navigation.verification.MsisdnVerificationRoute
import app.signup.validation.NonEmptyOtpValidator
import ui.screen.ScreenController
import app.pin3.PinViewModel
import ticket.pin.CreatePinViewModel
import app.coroutines.DefaultDispatcherSet
import app.signout2.DeleteAccountServiceImpl
import app.aws.storage.CognitoStorage
import app.signout2.SignOutServiceImpl
import app.signout2.UserSignOutUseCaseImpl
import jo.OnDemandAgreementDB
import ondemand2.BookingApi
import ondemand2.OnDemandAgreementServiceImpl
import accountcheck.BlockedAccountController
import agreement.AgreementBindings
import agreement.AgreementControllerBase
import agreement.AgreementPagerViewModel
import agreement.AgreementsDialogController
import cyterix.AgreementsBindingFactory
import cyterix.AgreementsController
import cyterix.DefaultAccountAgreementsViewModel
import android.view.View
import app.support.ContactInfo
import app.support.ContactInfoResolver
import io.reactivex.Single
import lifecycle.RouterListener
import app.auth.api.AuthApi
import app.auth2.CognitoAuthWrapper
import app.migration.email.LegacyEmailMigrationFragment
import app.login.DefaultSignInStore
import app.login.LoginPresenter
import app.signup.validation.EmailConfigurationToggle
import app.signup.validation.EmailValidatorImpl
import app.token.TokenServiceImpl
import app.ui.binding2.ExtendedFormBinding
import app.ui6.BaseConductorActivity
import auth.signin.CognitoSignInFlow
import com.bluelinelabs.conductor.Controller
import com.velrilia.mobility.app.email.login.presentation.EmailLoginController
import com.velrilia.mobility.app.email.login.presentation.ViewComponentFactory
import com.velrilia.mobility.app.email.login.presentation.newpassword.EmailLoginNewPasswordController
import com.velrilia.mobility.app.email.login.presentation.newpassword.EmailLoginNewPasswordViewComponent
import app.login2.LoginView
import app.screen2.EmailPresenter
import app.screen2.ResetPasswordBinding
import app.screen2.ResetPasswordStoreImpl
import com.velrilia.mobility.app.email.password.forgot.EmailForgotPasswordController
import app.login2.DefaultSignInStore as NewPasswordSignInStore
import app.login2.SignInViewBinder
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.AppGraph
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import ui.view.ViewSession
import account2.ChangePasswordPresenter
import account2.ResetPasswordFeature
import app.conductor.nav.ConductorNavHostController
import app.signup.validation.PasswordValidatorImpl
import app.agreement.keys.DefaultEnterEmailViewModel
import app.agreement.keys.EmailEntryPresenter
import app.confirmation.ui.SignInViewModel as ChangeEmailSignInViewModel
import app.confirmation.ui.ConfirmationPresenter as ChangeEmailOtpPresenter
import app.ui.binding2.DualInputFormBinding
import app.otp3.DefaultAuthViewModel
import app.otp3.OtpPresenter
import app.ui.binding2.DualFieldBinding
import com.velrilia.mobility.app.email.password.forgot.otp.EmailOtpPasswordController
import com.velrilia.mobility.app.email.password.change.EmailChangePasswordController
import com.velrilia.mobility.app.email.password.change.EmailChangePasswordViewComponent
import com.velrilia.mobility.app.email.signup.otp.presentation.SignupOtpController.Module as SignupOtpModule
import app.otp7.OtpScreenFactoryImpl
import app.otp8.OtpPresenter as SignupOtpPresenter
import app.otp8.OtpViewModel as SignupOtpViewModel
import app.res3.GooglePayStandIn
import app.ui.binding2.TwoButtonFormBinding
import app.pin4.PinEntryViewModelImpl
import app.pin4.PinScreenPresenter
import app.signup.validation.FourDigitPinValidator
import app.signup.validation.FirstNameValidatorImpl
import app.signup.validation.LastNameValidatorImpl
import app.signup.validation.ZipCodeValidatorImpl
import app.signup.validation.MsisdnFormatterImpl
import app.ui.binding2.ProgressFormBinding
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnView
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnViewFactory
import com.velrilia.mobility.app.email.signup.migration.msisdn.SignupMsisdnMigrationController
import com.velrilia.mobility.app.email.signup.migration.msisdn.SignupMsisdnMigrationViewModel
import com.velrilia.mobility.app.email.signup.migration.otp.SignupOtpMigrationController
import app.signup.validation.MsisdnValidatorImpl
import app.ui.binding2.FormScreenBinding
import app.ui.binding2.TwoFieldFormBinding
import app.ui.binding2.InputFormBinding
import com.velrilia.mobility.app.email.signup.pin.presentation.SignupPinController
import com.velrilia.mobility.app.email.signup.pin.presentation.SignupPinViewComponent
import confirmation2.ConfirmationScreenFactory
import dk.velrilia.projects.dart.R
import affiliate.AffiliateProgramServiceImpl
import app.affiliate.AffiliateProgramsFragment
import app.affiliate.AffiliateProgramsViewModel
import affiliate2.AffiliateParticipationController
import affiliate2.AffiliateParticipationViewModel
import app.email.EmailFragment
import app.email.EmailViewModel
import affiliate.available.AffiliateProgramsAvailableViewModel
import affiliate.available.ProgramEnrollmentController
import affiliate.otp.AffiliateProgramsOtpController
import app.affiliate2.AffiliateProgramDetailController
import app.affiliate2.AffiliateProgramDetailViewModel
import com.velrilia.mobility.app.confirmation.ConfirmationController

/** The account part's bindings (see [PartGraph]). */
class AccountGraph(app: AppGraph) : PartGraph(app) {

    /** The identity service: the Cognito user pool of the API environment. */
    val identityService: CognitoAuthWrapper by lazy {
        // Kotlin's lazy is synchronized by default, so configureAmplify runs at most once per
        // AccountGraph even if two threads ask at the same moment. Every sign-in, sign-up,
        // password and profile view model below, and identityStorage, share this one wrapper.
        CognitoAuthWrapper(AppConfigModule.configureAmplify(app.application, app.apiEnvironment))
    }

    /** E-mail auth on (FeatureDefaultsModule's default); SSO off. */
    val emailConfigurationToggle by lazy { EmailConfigurationToggle(true, true, true, emptyList()) }

    /** The e-mail and SMS one-time codes (sent and checked through the trip-tools API). */
    val otpService by lazy { OtpServiceImpl(app.onDemand.ttoolsRetrofit.create(OtpService::class.java)) }

    /** The identity token is exchanged for the app account (app.auth.api.AuthApi). */
    val tokenService by lazy { TokenServiceImpl(app.retrofit.create(AuthApi::class.java), app.userIdStore) }

    /** Data: the on-demand agreements (AgreementApi, kept in the app database). */
    val agreementService: BookingApi by lazy {
        // Declared as BookingApi but built from the agreement implementation. The account view
        // model, the agreements list and the agreements dialog all receive this instance, so they
        // read through one repository and one database-backed store. The API side uses the home
        // section's apiResultRetrofit, while the store uses the on-demand section's database and
        // Moshi instance.
        OnDemandAgreementServiceImpl(OnDemandAgreementRepositoryImpl(app.home.apiResultRetrofit.create(AgreementApi::class.java),
            OnDemandAgreementDB(app.onDemand.appDatabase, app.onDemand.onDemandMoshi)))
    }

    /** Sign-out asks, signs the app instance out and purges the account's data. */
    val signOutFlow by lazy {
        // The sign-out service gets the same mobilityAppStorage and appScope that
        // deleteAccountService gets below, so both sign-out and delete purge through the loaders
        // registered in that storage. The account screen receives this exact use case as
        // userSignOutUseCase.
        UserSignOutUseCaseImpl(SignOutServiceImpl(app.retrofit.create(SignOutService::class.java), app.mobilityAppStorage, app.appScope),
            DefaultDispatcherSet)
    }

    /** Purges the account on sign-out/delete (AccountRepository cache, stored user id): one of AppGraph.mobilityAppStorage's loaders. */
    val accountStorage: app.loader.Loader by lazy { storage.AccountStorage(app.accountRepository, app.userIdStore) }

    /** Signs the identity service out on sign-out/delete/wipe: one of AppGraph.mobilityAppStorage's loaders. */
    val identityStorage: app.loader.Loader by lazy { CognitoStorage(identityService) }

    /** Deletes the account (appinstance/forget) and purges its data. */
    val deleteAccountService by lazy {
        // Shares mobilityAppStorage with signOutFlow, so a deletion purges through the same
        // loaders as a sign-out. Its work is given app.appScope rather than a screen's own scope.
        DeleteAccountServiceImpl(app.retrofit.create(AppInstanceService::class.java), app.mobilityAppStorage, DefaultDispatcherSet, app.appScope)
    }

    /**
     * Customer support's contact (fixed number, e-mail and privacy page): the fallback of the preferred
     * provider's contact (app.more.contactInfoResolver), which the account screens use. FAQ and terms: the
     * backend's pages (help).
     */
    val contactInfoResolver: ContactInfoResolver = object : ContactInfoResolver {
        // Not lazy: the resolver object is created with the graph, but the ContactInfo is rebuilt
        // on every resolve(), so app.baseUrl is read at call time. The templates append directly,
        // so a base URL ending in a slash gives that URL followed by pages/faq and pages/terms.
        // The null argument is passed through as is.
        override fun resolve(): Single<ContactInfo> = Single.just(ContactInfo(
            "+15555550100", "support@transit.example", "${app.baseUrl}pages/faq", "${app.baseUrl}pages/terms", null,
            "https://www.transit.example/privacy-policy"))
    }

    /** Affiliate programmes, over the account APIs' cached Retrofit (the API asks max-age / only-if-cached), as the notification preferences. */
    val affiliateService by lazy { AffiliateProgramServiceImpl(NetworkModule.provideAccountApi(app.pushes.accountRetrofit)) }

    /** Whether the account was migrated (LegacyAccountMigrator checks it before fetching the account). */
    val legacyMigrationStore: ralnetia.LegacyRalneTiaStore by lazy { ralnetia.LegacyRalneTiaSharedPreference(app.sharedPreferences, DefaultDispatcherSet) }

    /** With e-mail auth on, an account whose migration is REQUIRED gets the legacy-migration screen (once per process). */
    val legacyAccountMigrator by lazy {
        // isEmailSignupEnabled is read once, when the migrator is built. The toggle is itself made
        // from constants, so that value stays fixed for the graph's lifetime. The migrator shares
        // legacyMigrationStore with the migration screen's view model, so both use one
        // preferences-backed store. Being a single lazy instance, it is the same object on every
        // read of routerListeners, while that getter creates a new BlockedAccountChecker each
        // time.
        ralnetia.LegacyAccountMigrator(app.accountRepository, app.appScope, DefaultDispatcherSet, AppConfigModule.provideRepository(),
            legacyMigrationStore, emailConfigurationToggle.isEmailSignupEnabled)
    }

    /** A blocked-account error code from the gateway opens the blocked-account screen. The legacy-account migrator. */
    override val routerListeners: Set<RouterListener>
        get() = setOf(BlockedAccountChecker(app.errorCodeInterceptor.errorCodeStream()), legacyAccountMigrator)

    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf(
            // E-mail sign-in: where the account screen sends a session without a user.
            "app://email" to EmailLoginHost::class.java,
            // Account settings: the More tab's account row.
            "app://more/account" to AccountController::class.java,
            // Account QR code: the account screen's QR row (AccountController.openAccountQr), shown only when
            // AccountConfiguration.isAccountQrCodeEnabled.
            "account/QR" to qrcode.AccountQrCodeController::class.java,
            // Agreements: the account screen's agreements row (AgreementsRoute).
            "agreements" to AgreementsController::class.java,
            // Change PIN from the account screen; create PIN from it, the cart and payment methods.
            "app://updatepin" to ChangePinController::class.java,
            "app://createsimplepin" to CreatePinController::class.java,
            // Reset PIN: "Forgot PIN?" on the PIN screens and the blocked-account screen.
            "app://resetpin" to ScreenController::class.java,
            // Change password: the account screen's "Change password" row.
            "email/changepassword" to EmailChangePasswordHost::class.java,
            // Profile editing: the account screen's "Profile" row.
            "email/profile" to EmailProfileHost::class.java,
            // Affiliate programmes: More's affiliate row (signed in).
            "account/affiliate-programs" to AffiliateProgramsFragment::class.java,
            "account/affiliate-programs/participation/detail" to AffiliateParticipationController::class.java,
            // Enrolment: "Request approval" -> the e-mail step.
            "account/affiliate-programs/enroll/email" to EmailFragment::class.java,
            "account/affiliate-programs/enroll/available" to ProgramEnrollmentController::class.java,
            "account/affiliate-programs/enroll/otp" to AffiliateProgramsOtpController::class.java,
            // A programme without verification, from the available list: its page joins it.
            "account/affiliate-programs/detail" to AffiliateProgramDetailController::class.java,
            // The confirmation screen (args key.Header ...): after leaving a programme.
            "confirmation" to ConfirmationController::class.java,
        )

    /**
     * Takes the activity so that entries needing navigation, dialogs or controller settings can
     * capture it. Calling this again for another activity builds a separate map with fresh
     * lambdas. Each injectorFactory block receives the controller instance and assigns its fields.
     * Shared services come from the lazy properties above. Validators, confirmation factories and
     * sign-in flows are created new every time a block runs.
     */
    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        // The legacy-migration host; its steps share its view model.
        ralnetia.RalneTiaController::class.java to injectorFactory<ralnetia.RalneTiaController> { controller ->
            controller.viewModel = ralnetia.MigrationViewModel(controller.accountDetails, AppConfigModule.provideCognitoRepository(identityService),
                EmailValidatorImpl(), PasswordValidatorImpl(), tokenService, DefaultDispatcherSet, legacyMigrationStore,
                app.more.contactInfoResolver, app.accountRepository)
        },
        LegacyEmailMigrationFragment::class.java to injectorFactory<LegacyEmailMigrationFragment> {
            // The same toggle instance that the login, profile and sign-up screens receive, so all
            // of them see the same settings.
            it.emailConfigurationToggle = emailConfigurationToggle
            // app.tracker also fills differently named fields on other screens below, such as
            // eventTracker, ticketNavigator, navigator, presenter and injector. They all receive
            // this one object.
            it.analyticsTracker = app.tracker
        },
        AccountController::class.java to injectorFactory<AccountController> {
            // Built fresh on each injection, so the view model's state belongs to this controller
            // instance. It draws on the user session, the cached account, the shared agreements,
            // the toggle and AppConfigModule's config.
            it.viewModel = DefaultAccountViewModel(app.userSession, app.accountRepository, agreementService, emailConfigurationToggle,
                AppConfigModule.provideConfig(), DefaultDispatcherSet)
            // The Application, not the activity, so holding it does not tie the controller to one
            // activity instance.
            it.application = app.application
            it.eventTracker = app.tracker
            // The very instance held in signOutFlow, so signing out from the account screen goes
            // through the shared sign-out service and its storage purge.
            it.userSignOutUseCase = signOutFlow
            // The activity itself serves as the controller settings, one reason
            // controllerInjectors takes it as a parameter.
            it.controllerSettings = activity
        },
        qrcode.AccountQrCodeController::class.java to injectorFactory<qrcode.AccountQrCodeController> { controller ->
            controller.viewModel = qrcode.AccountQrCodeViewModelImpl(app.accountRepository)
            // An anonymous factory subclass. createSession is called with a view and a disposable
            // container and returns a session whose value is the view implementation for that
            // view.
            controller.viewComponentFactory = object : qrcode.ViewComponentFactory.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<qrcode.AccountQrCodeViewImpl> =
                    object : qrcode.ViewComponentFactory() {
                        // The initializer runs when the session object is built. Each
                        // createSession call therefore binds the given view anew and creates a
                        // fresh view implementation, with navigation taken from this controller;
                        // nothing is reused between views.
                        override val value = qrcode.AccountQrCodeViewImpl(qrcode.ViewFactoryHolder.provideBinding(view),
                            qrcode.AccountQrCodeController.ControllerBinder.provideNavigation(controller))
                    }
            }
        },
        DeleteAccountController::class.java to injectorFactory<DeleteAccountController> {
            it.ticketNavigator = app.tracker
            // Uses the resolver from app.more, not this graph's own contactInfoResolver. The
            // migration view model, the blocked-account screen and the sign-up profile do the
            // same.
            it.viewModel = DefaultDeleteAccountViewModel(deleteAccountService, app.more.contactInfoResolver)
            // The activity acts as navigation here, as it does for the affiliate list, the e-mail
            // step, enrolment and the affiliate code step.
            it.navigation = activity
        },
        AgreementsController::class.java to injectorFactory<AgreementsController> { controller ->
            controller.viewModel = DefaultAccountAgreementsViewModel(agreementService, DefaultDispatcherSet)
            // The same app.tracker object, here stored in the field named controllerHelper; the
            // activity becomes the dialog helper on the next line.
            controller.controllerHelper = app.tracker
            controller.dialogHelper = activity
            // Follows the same session pattern as above: the factory overrides createSession, and
            // the session builds its presenter in an initializer.
            controller.viewComponentFactory = object : cyterix.ViewComponentFactory.ViewComponentFactoryBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<cyterix.AgreementsPresenter> =
                    object : cyterix.ViewComponentFactory() {
                        // Each session binds the given view with AgreementsBindingFactory and
                        // passes the controller itself as the presenter's second argument.
                        override val value = cyterix.AgreementsPresenter(AgreementsBindingFactory.bind(view), controller)
                    }
            }
        },
        AgreementsDialogController::class.java to injectorFactory<AgreementsDialogController> { controller ->
            val ids = AgreementsDialogController.ControllerHelpers.createAgreementIds(controller)
            // ids is computed once, just above, and handed both to this view model and to the
            // presenter built in each session. The pager and its view therefore use the very same
            // list object. isRequiredFor is also read from the controller at injection time.
            controller.viewModel = AgreementPagerViewModel(agreementService, ids,
                AgreementsDialogController.ControllerHelpers.isRequiredFor(controller), DefaultDispatcherSet)
            controller.viewComponentFactory = object : AgreementControllerBase.AgreementControllerState() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<agreement.AgreementsPresenter> =
                    object : AgreementControllerBase() {
                        // Reuses the ids captured when this block ran, so a session built later
                        // still sees the list read at injection.
                        override val value = agreement.AgreementsPresenter(AgreementBindings.bind(view), controller, ids)
                    }
            }
        },
        ChangePinController::class.java to injectorFactory<ChangePinController> { it.analyticsTracker = app.tracker },
        PinFragment::class.java to injectorFactory<PinFragment> {
            // A new PinViewModel with no dependencies; it takes nothing from this graph.
            it.pinViewModel = PinViewModel()
            it.analyticsTracker = app.tracker
        },
        UpdatePinController::class.java to injectorFactory<UpdatePinController> {
            // The PIN update view model, like the PIN creation one below, works only through
            // accountRepository, the same repository the account screen reads.
            it.updatePinViewModel = UpdatePinViewModel(app.accountRepository)
            it.analyticsTracker = app.tracker
        },
        ticket.pin.CreatePinController::class.java to injectorFactory<ticket.pin.CreatePinController> {
            it.createPinViewModel = CreatePinViewModel(app.accountRepository)
            it.analyticsTracker = app.tracker
        },
        OtpFragment::class.java to injectorFactory<OtpFragment> { controller ->
            controller.viewModel = OtpViewModel(app.accountRepository, otpService,
                NonEmptyOtpValidator())
            // The view model above is given NonEmptyOtpValidator as its only validator, alongside
            // accountRepository and the shared otpService.
            controller.analyticsTracker = app.tracker
            // OtpViewComponent.Factory supplies the session for this fragment, following the same
            // pattern as the other screens.
            controller.viewComponentFactory = object : OtpViewComponent.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<VerificationPresenter> =
                    object : OtpViewComponent() {
                        // The presenter receives three callbacks built from the controller
                        // (instance listener, loading toggle and route action) plus the container
                        // passed to createSession. Its subscriptions can therefore go into the
                        // container supplied with that view.
                        override val value = VerificationPresenter(VerificationBinding.bind(view),
                            OtpFragment.Navigation.createInstanceListener(controller), OtpFragment.Navigation.createLoadingToggle(controller),
                            OtpFragment.Navigation.createRouteAction(controller), compositeDisposable)
                    }
            }
        },
        AffiliateProgramsFragment::class.java to injectorFactory<AffiliateProgramsFragment> {
            it.navigation = activity
            // This and the other affiliate view models below share affiliateService, whose
            // Retrofit comes from the push section's accountRetrofit.
            it.viewModel = AffiliateProgramsViewModel(affiliateService, DefaultDispatcherSet)
        },
        AffiliateParticipationController::class.java to injectorFactory<AffiliateParticipationController> {
            // The participation to show is read from the controller by
            // ProgramParticipationProvider while this block runs, so the controller must already
            // hold it at injection time.
            it.viewModel = AffiliateParticipationViewModel(AffiliateParticipationController.ProgramParticipationProvider.provide(it),
                affiliateService, DefaultDispatcherSet)
        },
        EmailFragment::class.java to injectorFactory<EmailFragment> {
            // Only an e-mail validator is given; no service from this graph is injected into this
            // step.
            it.viewModel = EmailViewModel(EmailValidatorImpl())
            it.navigation = activity
        },
        ProgramEnrollmentController::class.java to injectorFactory<ProgramEnrollmentController> {
            // ProgramArgsReader reads the e-mail from the previous step out of the controller, and
            // the view model gets it together with affiliateService.
            it.viewModel = AffiliateProgramsAvailableViewModel(ProgramEnrollmentController.ProgramArgsReader.extractEmail(it),
                affiliateService, DefaultDispatcherSet)
            it.navigation = activity
        },
        AffiliateProgramsOtpController::class.java to injectorFactory<AffiliateProgramsOtpController> {
            // Both the programme and the e-mail are read from the controller through ArgsMapper.
            // This OTP view model is the affiliate one, not the app.otp4.OtpViewModel used by
            // OtpFragment.
            it.viewModel = affiliate.otp.OtpViewModel(AffiliateProgramsOtpController.ArgsMapper.program(it),
                AffiliateProgramsOtpController.ArgsMapper.email(it), affiliateService, DefaultDispatcherSet)
            it.navigation = activity
        },
        AffiliateProgramDetailController::class.java to injectorFactory<AffiliateProgramDetailController> {
            // The programme comes from the controller through ProgramModule, so the detail view
            // model works on the programme the screen was opened with.
            it.viewModel = AffiliateProgramDetailViewModel(AffiliateProgramDetailController.ProgramModule.program(it), affiliateService,
                DefaultDispatcherSet)
        },
        BlockedAccountController::class.java to injectorFactory<BlockedAccountController> {
            // Only the contact resolver is injected. The checker that leads to this screen is
            // created separately, in routerListeners.
            it.contactInfoResolver = app.more.contactInfoResolver
        },
        EmailChangePasswordController::class.java to injectorFactory<EmailChangePasswordController> { controller ->
            controller.viewModel = ResetPasswordFeature(identityService, PasswordValidatorImpl(), app.accountRepository)
            // A new ConfirmationScreenFactory is created for every screen that gets
            // confirmationNavigation; no instance is shared between screens.
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.tracker = app.tracker
            // The view model above combines identityService, a password validator and
            // accountRepository. The factory's session supplies the presenter.
            controller.viewComponentFactory = object : EmailChangePasswordViewComponent.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<ChangePasswordPresenter> =
                    object : EmailChangePasswordViewComponent() {
                        // Binds the view as a two-input form. The presenter reports to the
                        // controller, and its subscriptions go into the container from
                        // createSession.
                        override val value = ChangePasswordPresenter(DualInputFormBinding.bind(view), controller, compositeDisposable)
                    }
            }
        },
        // The code + new password step of forgot password (res/xml/email_change_password.xml's emailOtpPassword).
        EmailOtpPasswordController::class.java to injectorFactory<EmailOtpPasswordController> { controller ->
            controller.viewModel = DefaultAuthViewModel(identityService, NonEmptyOtpValidator(), PasswordValidatorImpl())
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.tracker = app.tracker
            // Fully qualified because this file already imports the e-mail login screen's
            // ViewComponentFactory under the short name.
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.password.forgot.otp.ViewComponentFactory.ViewComponentFactoryBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<OtpPresenter> =
                    object : com.velrilia.mobility.app.email.password.forgot.otp.ViewComponentFactory() {
                        // Navigation and the code are both taken from the controller through
                        // EmailOTPPasswordControllerModule when the session is built. The view
                        // model checks the code with NonEmptyOtpValidator and the new password
                        // with PasswordValidatorImpl.
                        override val value = OtpPresenter(DualFieldBinding.bind(view),
                            EmailOtpPasswordController.EmailOTPPasswordControllerModule.provideNavigation(controller),
                            EmailOtpPasswordController.EmailOTPPasswordControllerModule.provideCode(controller), compositeDisposable)
                    }
            }
        },
        // The sign-up code step (res/xml/email_login.xml's signupOtp) and the unconfirmed sign-in's dialog that opens it.
        com.velrilia.mobility.app.email.signup.otp.presentation.SignupOtpController::class.java to
            injectorFactory<com.velrilia.mobility.app.email.signup.otp.presentation.SignupOtpController> { controller ->
            controller.viewModel = SignupOtpViewModel(identityService, NonEmptyOtpValidator(), app.accountRepository,
                GooglePayStandIn(), CognitoSignInFlow(tokenService, identityService, emailConfigurationToggle))
            // The view model above gets its own CognitoSignInFlow over the shared tokenService and
            // identityService, the same flow type that both login screens build.
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.tracker = app.tracker
            // Fully qualified because OtpViewComponent from another package is already imported,
            // and this package's presenter and view model are imported under the SignupOtp
            // aliases.
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.signup.otp.presentation.OtpViewComponentFactory.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<SignupOtpPresenter> =
                    object : com.velrilia.mobility.app.email.signup.otp.presentation.OtpViewComponentFactory() {
                        // The e-mail and the flag that decides whether to request a code at once
                        // are read from the controller through SignupOtpModule when each session
                        // is built.
                        override val value = SignupOtpPresenter(TwoButtonFormBinding.bind(view), controller,
                            SignupOtpModule.provideEmail(controller), SignupOtpModule.provideShouldImmediatelyRequestOtp(controller), compositeDisposable)
                    }
            }
        },
        // The phone-number change (res/xml/email_login.xml's signupMsisdnMigration), then its code step (otp_verification).
        SignupMsisdnMigrationController::class.java to injectorFactory<SignupMsisdnMigrationController> { controller ->
            controller.viewModel = SignupMsisdnMigrationViewModel(identityService, app.application,
                MsisdnFormatterImpl(MsisdnValidatorImpl(app.phoneNumberService), app.phoneNumberService), app.phoneNumberService,
                tokenService, otpService, GooglePayStandIn())
            // The MsisdnView below reads controller.countryNavigation when each session is built,
            // not when the factory is assigned. It therefore gets whatever factory is stored in
            // that field at that moment, here this CountryArgsFactory. The view model above builds
            // its formatter and validator on the same app.phoneNumberService.
            controller.countryNavigation = CountryArgsFactory()
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.viewComponentFactory = object : MsisdnViewFactory.MsisdnViewFactoryBase() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<MsisdnView> =
                    object : MsisdnViewFactory() {
                        // Binds a progress form on the given view. Back presses go to the callback
                        // from BackHandler.asCallback(controller), and country selection uses the
                        // controller's countryNavigation.
                        override val value = MsisdnView(ProgressFormBinding.bind(view),
                            SignupMsisdnMigrationController.BackHandler.asCallback(controller), controller.countryNavigation, compositeDisposable)
                    }
            }
        },
        SignupOtpMigrationController::class.java to injectorFactory<SignupOtpMigrationController> { controller ->
            val msisdn = SignupOtpMigrationController.Module.provideMsisdn(controller)
            // msisdn is read once from the controller and shared with the view built below, so the
            // view model and the view work on the same number.
            controller.viewModel = migration.MsisdnMigrationViewModel(msisdn, identityService, otpService, tokenService, DefaultDispatcherSet)
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.tracker = app.tracker
            // Reuses the profile's MSISDNVerificationViewComponent. Here the navigation icon comes
            // from provideNavigationIcon(), which takes no arguments; the profile's verification
            // reads it from route arguments instead.
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent.ViewComponent.ViewFactory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent> =
                    object : com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent.ViewComponent() {
                        override val value = com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent(
                            bindings.ToolbarFormBinding.bind(view), SignupOtpMigrationController.Module.provideNavigationIcon(),
                            controller, msisdn, compositeDisposable)
                    }
            }
        },
        // The sign-up PIN step (res/xml/email_login.xml's signupPin).
        SignupPinController::class.java to injectorFactory<SignupPinController> { controller ->
            controller.viewModel = PinEntryViewModelImpl(app.accountRepository, FourDigitPinValidator(), GooglePayStandIn())
            // PinEntryViewModelImpl is given FourDigitPinValidator as its validator and
            // accountRepository as its data source.
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.navigator = app.tracker
            controller.viewComponentFactory = object : SignupPinViewComponent.SignupPinViewComponentFactory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<PinScreenPresenter> =
                    object : SignupPinViewComponent() {
                        // Binds the view as a single-input form; the presenter gets the controller
                        // and the session's container.
                        override val value = PinScreenPresenter(InputFormBinding.bind(view), controller, compositeDisposable)
                    }
            }
        },
        // Profile editing (res/xml/email_profile.xml's emailProfile): name, zip and phone saved as account attributes.
        com.velrilia.mobility.app.email.profile.presentation.ProfileController::class.java to injectorFactory<com.velrilia.mobility.app.email.profile.presentation.ProfileController> { controller ->
            controller.viewModel = com.velrilia.mobility.app.email.profile.presentation.ProfileViewModel(FirstNameValidatorImpl(),
                LastNameValidatorImpl(), ZipCodeValidatorImpl(), emailConfigurationToggle, app.accountRepository,
                localization.AndroidLocaleProvider(app.application), MsisdnFormatterImpl(MsisdnValidatorImpl(app.phoneNumberService),
                app.phoneNumberService), app.phoneNumberService,
                otpService, DefaultDispatcherSet)
            // The view model above validates first name, last name and zip locally. It also gets a
            // locale provider built on the Application, a phone formatter sharing
            // app.phoneNumberService, and the shared otpService. The field named injector receives
            // app.tracker.
            controller.injector = app.tracker
            controller.countryNavigation = CountryArgsFactory()
            // createSession returns a DebugLog session whose value, typed as GfPresenterContract,
            // is an EmailProfilePresenter.
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.profile.presentation.DebugLog.Attacher() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<com.velrilia.mobility.app.email.profile.presentation.GfPresenterContract> =
                    object : com.velrilia.mobility.app.email.profile.presentation.DebugLog() {
                        // The presenter receives the same toggle instance as the view model,
                        // app.tracker directly, and the session's container.
                        override val value = com.velrilia.mobility.app.email.profile.presentation.EmailProfilePresenter(
                            bindings.ComplexFormBinding.bind(view), controller, emailConfigurationToggle, true, app.tracker, compositeDisposable)
                    }
            }
        },
        // Change e-mail from the profile (res/xml/email_profile.xml's changeEmailEnter, then changeEmailOtp; arg email).
        com.velrilia.mobility.app.email.profile.change.EnterEmailController::class.java to injectorFactory<com.velrilia.mobility.app.email.profile.change.EnterEmailController> { controller ->
            controller.tracker = app.tracker
            // This view model gets otpService and an e-mail validator but no identityService. The
            // next step's view model, below, is the one that does.
            controller.viewModel = DefaultEnterEmailViewModel(
                otpService, EmailValidatorImpl(), DefaultDispatcherSet)
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.profile.change.ViewComponentFactory.ViewComponentFactoryBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<EmailEntryPresenter> =
                    object : com.velrilia.mobility.app.email.profile.change.ViewComponentFactory() {
                        // Navigation goes through
                        // EnterEmailControllerModule.provideController(controller) rather than the
                        // controller itself. The binding used is bindings.InputFormBinding, not
                        // the app.ui.binding2 one imported at the top.
                        override val value = EmailEntryPresenter(bindings.InputFormBinding.bind(view),
                            com.velrilia.mobility.app.email.profile.change.EnterEmailController.EnterEmailControllerModule.provideController(controller), compositeDisposable)
                    }
            }
        },
        com.velrilia.mobility.app.email.profile.otp.ChangeEmailOtpPasswordController::class.java to injectorFactory<com.velrilia.mobility.app.email.profile.otp.ChangeEmailOtpPasswordController> { controller ->
            controller.viewModel = ChangeEmailSignInViewModel(identityService, NonEmptyOtpValidator(), app.accountRepository,
                PasswordValidatorImpl(), otpService, DefaultDispatcherSet)
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.profile.otp.ChangeEmailOtpComponent.Factory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<ChangeEmailOtpPresenter> =
                    object : com.velrilia.mobility.app.email.profile.otp.ChangeEmailOtpComponent() {
                        // Navigation and the e-mail are both taken from the controller through
                        // ControllerBindings when the session is built. The view model above holds
                        // identityService, accountRepository, otpService and both a code and a
                        // password validator.
                        override val value = ChangeEmailOtpPresenter(bindings.FormBinding.bind(view),
                            com.velrilia.mobility.app.email.profile.otp.ChangeEmailOtpPasswordController.ControllerBindings.provideNavigation(controller),
                            com.velrilia.mobility.app.email.profile.otp.ChangeEmailOtpPasswordController.ControllerBindings.provideEmail(controller), compositeDisposable)
                    }
            }
        },
        // Phone verification of the profile (res/xml/email_profile.xml's msisdnVerification; args msisdn, navIcon).
        com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationController::class.java to injectorFactory<com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationController> { controller ->
            val msisdn = MsisdnVerificationRoute.getMsisdn(controller.args)
            // msisdn was read from the route's arguments by MsisdnVerificationRoute just above. It
            // is shared by the view model and every session's view.
            controller.tracker = app.tracker
            controller.viewModel = com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewModel(msisdn,
                otpService, app.accountRepository, DefaultDispatcherSet)
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent.ViewComponent.ViewFactory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent> =
                    object : com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent.ViewComponent() {
                        // The navigation icon also comes from the route's arguments, so the caller
                        // decides which icon this verification shows.
                        override val value = com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent(
                            bindings.ToolbarFormBinding.bind(view), MsisdnVerificationRoute.getNavIcon(controller.args),
                            controller, msisdn, compositeDisposable)
                    }
            }
        },
        // The e-mail sign-up's profile form ("Create an account": res/xml/email_login.xml's signupProfile).
        com.velrilia.mobility.app.email.signup.profile.presentation.SignupProfileController::class.java to injectorFactory<com.velrilia.mobility.app.email.signup.profile.presentation.SignupProfileController> { controller ->
            controller.viewModel = com.velrilia.mobility.app.email.signup.profile.presentation.SignupProfilePresenter(FirstNameValidatorImpl(),
                LastNameValidatorImpl(), ZipCodeValidatorImpl(), emailConfigurationToggle,
                app.application, MsisdnFormatterImpl(MsisdnValidatorImpl(app.phoneNumberService),
                app.phoneNumberService), app.phoneNumberService, app.more.contactInfoResolver, identityService, tokenService,
                com.velrilia.mobility.app.email.signup.profile.presentation.SignupProfileController.SignupArgs.buildSignupAction(controller), GooglePayStandIn(),
                com.velrilia.mobility.app.email.signup.profile.presentation.SignupProfileController.SignupArgs.isSignInAfterProfileDetails(controller))
            // SignupProfilePresenter, set as the view model, gets the sign-up action and the
            // sign-in-after-profile flag from the controller's arguments. It also receives
            // identityService, tokenService and app.more's contact resolver.
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.navigator = app.tracker
            // The same kind of country navigation as the profile screen and the phone-number
            // change.
            controller.countryNavigation = CountryArgsFactory()
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileSession.Attacher() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileView> =
                    object : com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileSession() {
                        // Binds a form screen on the given view and passes the toggle, so the view
                        // gets the same settings as the view model.
                        override val value = com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileView(FormScreenBinding.bind(view), controller,
                            emailConfigurationToggle, compositeDisposable)
                    }
            }
        },
        // The second country picker (res/xml/email_profile.xml's and email_login.xml's country_selection; arg
        // preSelectedCountry), the device's country starred first.
        com.velrilia.mobility.app.country.presentation.CountryCodeController::class.java to
            injectorFactory<com.velrilia.mobility.app.country.presentation.CountryCodeController> { controller ->
            controller.viewModelProvider = app.tracker
            // The priority list holds the current locale's country, read once while this block
            // runs. For example, a device set to English (United States) gives listOf("US"). A
            // locale change after injection does not affect an already injected picker.
            controller.viewModel = PrioritizedCountryCodeViewModel(app.phoneNumberService, app.application,
                priority.PrioritizedCountries(listOf(app.application.currentLocale().country)))
            controller.viewComponentFactory = object : com.velrilia.mobility.app.country.presentation.CountryCodeViewComponents.ViewComponentFactory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<CountryCodeView> =
                    object : com.velrilia.mobility.app.country.presentation.CountryCodeViewComponents() {
                        // The preselected country is read from the controller through
                        // ControllerModule when each session is built.
                        override val value = CountryCodeView(listbinding.ListScreenBinding.bind(view),
                            com.velrilia.mobility.app.country.presentation.CountryCodeController.ControllerModule.providePreSelectedCountry(controller))
                    }
            }
        },
        // The e-mail sign-up's e-mail + password step (res/xml/email_login.xml's signupEmail).
        com.velrilia.mobility.app.email.signup.presentation.EmailSignupController::class.java to
            injectorFactory<com.velrilia.mobility.app.email.signup.presentation.EmailSignupController> { controller ->
            controller.viewModel = login.DefaultSignUpViewModel(identityService, EmailValidatorImpl(), PasswordValidatorImpl())
            // Sign-up checks the e-mail and password locally and uses identityService. It uses
            // login.DefaultSignUpViewModel, not the app.login store used by EmailLoginController.
            controller.navigator = app.tracker
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.signup.presentation.EmailSignupViewComponent.EmailSignupViewComponentFactory() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<login.LoginPresenter> =
                    object : com.velrilia.mobility.app.email.signup.presentation.EmailSignupViewComponent() {
                        // The view model reaches the presenter through
                        // EmailSignupModule.provideViewModel(controller), not through a direct
                        // reference. login.LoginPresenter is not the app.login LoginPresenter
                        // imported at the top.
                        override val value = login.LoginPresenter(TwoFieldFormBinding.bind(view), controller,
                            com.velrilia.mobility.app.email.signup.presentation.EmailSignupController.EmailSignupModule.provideViewModel(controller), compositeDisposable)
                    }
            }
        },
        com.velrilia.mobility.app.email.dialog.OtpVerificationRequiredErrorDialog::class.java to
            injectorFactory<com.velrilia.mobility.app.email.dialog.OtpVerificationRequiredErrorDialog> {
            // Only the navigation factory is injected; this dialog gets no services from the
            // graph.
            it.emailSignupNavigation = OtpScreenFactoryImpl()
        },
        // Forgot password's e-mail form (res/xml/email_login.xml's emailForgotPassword).
        EmailForgotPasswordController::class.java to injectorFactory<EmailForgotPasswordController> { controller ->
            controller.viewModel = ResetPasswordStoreImpl(identityService, EmailValidatorImpl())
            // ResetPasswordStoreImpl, set as the view model, pairs identityService with an e-mail
            // validator; app.tracker goes into the field named tracker.
            controller.tracker = app.tracker
            controller.viewComponentFactory = object : com.velrilia.mobility.app.email.password.forgot.ViewComponentFactory.ViewComponentFactoryBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<EmailPresenter> =
                    object : com.velrilia.mobility.app.email.password.forgot.ViewComponentFactory() {
                        // Binds the reset-password layout on the given view; the presenter gets
                        // the controller and the session's container.
                        override val value = EmailPresenter(ResetPasswordBinding.bind(view), controller, compositeDisposable)
                    }
            }
        },
        // The new password at sign-in (res/xml/email_login.xml's emailLoginNewPassword).
        EmailLoginNewPasswordController::class.java to injectorFactory<EmailLoginNewPasswordController> { controller ->
            controller.viewModel = NewPasswordSignInStore(identityService, CognitoSignInFlow(tokenService, identityService, emailConfigurationToggle))
            // NewPasswordSignInStore is the alias for app.login2's DefaultSignInStore, distinct
            // from the app.login store used by EmailLoginController. Each of the two builds its
            // own CognitoSignInFlow.
            controller.confirmationNavigation = ConfirmationScreenFactory()
            controller.tracker = app.tracker
            controller.viewComponentFactory = object : EmailLoginNewPasswordViewComponent.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<LoginView> =
                    object : EmailLoginNewPasswordViewComponent() {
                        // LoginView receives app.tracker directly as well as the controller and
                        // the session's container.
                        override val value = LoginView(SignInViewBinder.bind(view), app.tracker, controller, compositeDisposable)
                    }
            }
        },
        EmailLoginController::class.java to injectorFactory<EmailLoginController> { controller ->
            controller.presenter = app.tracker
            // A new CognitoSignInFlow per injection over the shared token and identity services.
            // EmailValidatorImpl checks the address before the store uses identityService.
            controller.viewModel = DefaultSignInStore(identityService, EmailValidatorImpl(),
                CognitoSignInFlow(tokenService, identityService, emailConfigurationToggle))
            controller.viewComponentFactory = object : ViewComponentFactory.Builder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<LoginPresenter> =
                    object : ViewComponentFactory() {
                        // The presenter gets the same toggle as the other e-mail screens, so the
                        // login view and the sign-up steps work from identical settings.
                        override val value = LoginPresenter(ExtendedFormBinding.bind(view), app.tracker, controller,
                            emailConfigurationToggle, compositeDisposable)
                    }
            }
        },
    )
}

/** Hosts the e-mail sign-in navigation graph (res/xml/email_login.xml) for the "app://email" route. */
class EmailLoginHost : ConductorNavHostController(R.xml.email_login)

/** Hosts the change-password navigation graph (res/xml/email_change_password.xml) for the "email/changepassword" route. */
class EmailChangePasswordHost : ConductorNavHostController(R.xml.email_change_password)

/** Hosts the profile navigation graph (res/xml/email_profile.xml) for the "email/profile" route. */
class EmailProfileHost : ConductorNavHostController(R.xml.email_profile)
