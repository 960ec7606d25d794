/*
 * Runs the cash payment screen: it injects itself once a context exists, attaches the view, binds
 * it to CashPaymentViewModel and turns the model's effects into navigation. Back presses go to the
 * view model rather than popping the router directly. A credits-updated effect pushes a
 * confirmation with two USD amounts. Leaving that confirmation pops the router to the
 * BottomNavigationController tag.
 */
package cashpayment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import app.base.BaseViewController
import mg.ConfirmationListener
import app.coroutines.DispatcherSet
import injection.inject
import app.lifecycle.LayoutIds
import app.location2.LocationProvider
import app.mvi.UiBinder
import app.resources.AppColors
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import dk.velrilia.projects.dart.R
import app.payment3.TimingConfig
import app.tracking.Tracker
import app.ui2.Formatters
import dk.velrilia.projects.dart.legacy.feature.payment.paynearme.data.CashPaymentProviderApi
import usecases.CreditsUpdatesUseCase
import usecases.CreditsUpdatesUseCaseImpl
import usecases.FetchCashProviderUseCase
import usecases.FetchCashProviderUseCaseImpl
import com.velrilia.mobility.app.confirmation.ConfirmationController
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import javax.inject.Inject
import offline.PaymentMethodsRepository2

class CashPaymentController : BaseViewController(), IfPresenterFactory, ConfirmationListener {

  override val layoutId: Int = LayoutIds.controller_cash_payment

  /**
   * Injected in onContextAvailable; it must be set before onViewCreated or handleBack run, because
   * reading an unset lateinit throws.
   */
  @Inject lateinit var viewModel: CashPaymentViewModel
  @Inject lateinit var viewComponentFactory: CashPaymentComponent.CashPaymentComponentBuilder
  @Inject lateinit var analyticsTracker: Tracker

  lateinit var viewImpl: CashPaymentView

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)

    // The view is attached first because the next line binds the view model to this instance; both
    // use the controller's disposables.
    viewImpl = viewComponentFactory.attach(view, getDisposables())
    getDisposables().add(viewModel.bind(viewImpl))
    // Effects arrive on a channel separate from state and are dispatched by handleEffect.
    viewModel.subscribeEffects(UiBinder.uiReaction<CashPaymentEffect> { handleEffect(it) })
  }

  private var confirmationId: String? = null

  override fun onAttach(view: View) {
    super.onAttach(view)
    // Logs the screen event on every attach, not only when the view is first created.
    analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_pay_near_me")
  }

  override fun onConfirmationShown(confirmationController: Controller) {}

  /**
   * Pops back to the controller tagged BottomNavigationController, removing every controller above
   * it in the router, the confirmation included.
   */
  override fun onConfirmationDismissed(confirmationController: Controller) {
    router.popToTag("BottomNavigationController")
  }

  override fun popController() {
    router.popController(this)
  }

  override fun onContextAvailable(context: Context) {
    // Injection runs once; the isInitialized check stops a later context callback from replacing
    // the injected view model.
    if (!this::viewModel.isInitialized) {
      inject(this)
    }
  }

  /**
   * Back on the confirmation is treated as a dismissal, and true reports the back press as
   * handled.
   */
  override fun onConfirmationBack(confirmationController: Controller): Boolean {
    onConfirmationDismissed(confirmationController)
    return true
  }

  /**
   * Back is consumed here and forwarded to the view model, which answers with a NavigateBack
   * effect.
   */
  override fun handleBack(): Boolean {
    viewModel.send(CashPaymentAction.BackPressed)
    return true
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    confirmationId = savedInstanceState.getString(KEY_CONFIRMATION_ID)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString(KEY_CONFIRMATION_ID, confirmationId)
  }

  interface Subcomponent : AndroidInjector<CashPaymentController> {
    abstract class Builder : AndroidInjector.Factory<CashPaymentController>
  }

  /**
   * Supplies the use cases the screen's view model takes; with no scope annotation, each injection
   * gets a new instance.
   */
  @Module
  object CashPaymentModule {

    @Provides
    fun provideUpdateLatestCreditsUseCase(
        paymentMethodService: PaymentMethodsRepository2,
        deviceClocks: TimingConfig,
    ): CreditsUpdatesUseCase = CreditsUpdatesUseCaseImpl(paymentMethodService, deviceClocks)

    @Provides
    fun provideFetchCashProviderUseCase(
        locationProvider: LocationProvider,
        cashPaymentProviderApi: CashPaymentProviderApi,
        dispatchers: DispatcherSet,
    ): FetchCashProviderUseCase = FetchCashProviderUseCaseImpl(locationProvider, cashPaymentProviderApi, dispatchers)

    @Provides
    fun provideView(controller: CashPaymentController): IfPresenterFactory = controller
  }

  private companion object {

    private const val KEY_CONFIRMATION_ID = "key.dialogSuccess"

    /**
     * Used as an expression over a sealed type, so it must cover every effect, and a new effect
     * fails to compile until it is handled here.
     */
    private fun CashPaymentController.handleEffect(cashPaymentEffect: CashPaymentEffect) =
        when (cashPaymentEffect) {
          CashPaymentEffect.NavigateBack -> Unit
          is CashPaymentEffect.GoToCashPaymentSuccess -> showCreditsConfirmation(cashPaymentEffect.credit)
        }
  }

  /**
   * Both amounts in credit are formatted as USD into the confirmation text; resources must be
   * non-null here, since the !! throws otherwise.
   */
  private fun showCreditsConfirmation(credit: Pair<Long, Long>) {
    val confirmationController =
        ConfirmationController(
            headerDrawable = AppColors.ic_payment_success,
            description = resources?.getString(
                R.string.ccc_cd_confirm_key_body,
                Formatters.CurrencyFormatter.formatCurrency(credit.first, "USD"),
                Formatters.CurrencyFormatter.formatCurrency(credit.second, "USD")
            )!!
        )

    confirmationController.targetController = this
    // Kept so the id survives save and restore through onSaveInstanceState.
    confirmationId = confirmationController.instanceId
    router.pushController(RouterTransaction.with(confirmationController).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
  }
}
