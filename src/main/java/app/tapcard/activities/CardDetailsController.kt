/*
 * Hosts the card details screen: once a context is available it calls inject on itself, and when
 * the view is created it binds the view model to a view component attached to that view. It keeps
 * screenshots blocked while its view exists and restores them, along with normal brightness, when
 * the view is destroyed. As the unlink dialog listener, it shows a confirmation dialog whose
 * button actions are routed to the view model. On dismissal it pops itself from the router. Its
 * Dagger subcomponent exposes the wallet id from the route arguments and the controller itself as
 * the listener.
 */
package app.tapcard.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import app.barcode.setBrightnessMax
import app.base.BaseViewController
import app.controller.DialogController
import app.controller.DialogController.Action
import app.controller.ParentControllerListener
import injection.inject
import app.payment3.ScreenSecurityPolicy
import app.tapcard.ActivitiesTapCardRoute
import app.tracking.Tracker
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dk.velrilia.projects.dart.R
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.Controller
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import javax.inject.Qualifier
import javax.inject.Scope

class CardDetailsController(
  args: Bundle?
) : BaseViewController(args),
    ParentControllerListener,
    UnlinkDialogListener {

  /**
   * Read from the route arguments on first access; requireNotNull throws IllegalArgumentException
   * if the route holds no wallet id.
   */
  private val walletId: Long by lazy {
    requireNotNull(ActivitiesTapCardRoute.getWalletId(this.args))
  }

  @Inject lateinit var viewComponentFactory: TapCardScreenBase.Builder

  @Inject lateinit var viewModel: TapCardActivitiesViewModel

  @Inject lateinit var windowSecurityToggle: ScreenSecurityPolicy

  @Inject lateinit var analyticsTracker: Tracker

  private var childController: Controller? = null

  override fun setChildController(childController: Controller?) { this.childController = childController }

  /**
   * Falls back to this controller itself when no child has been set.
   */
  override fun getChildController(): Controller = childController ?: this

  private val parentController = this

  /**
   * Always resolves to this controller.
   */
  override val parent: Controller get() = parentController

  /**
   * Holds the subscription of the most recent unlink dialog, so that showing the dialog again can
   * remove the older subscription from the disposables first.
   */
  private var dialogSubscription: Disposable? = null

  companion object

  /**
   * Binds the wallet id under the WalletId qualifier and this controller as the
   * UnlinkDialogListener. Providing the id triggers the lazy read of the route arguments.
   */
  @Module
  @Suppress("unused")
  abstract class ControllerModule {
    companion object {
      @Provides
      @WalletId
      fun provideWalletId(controller: CardDetailsController): Long = controller.walletId

      @Provides
      fun provideView(controller: CardDetailsController): UnlinkDialogListener = controller
    }
  }

  /**
   * Scoped to ControllerScope; its factory creates an injector for a given controller instance.
   */
  @Subcomponent(modules = [ControllerModule::class])
  @ControllerScope
  interface CardDetailsSubcomponent : AndroidInjector<CardDetailsController> {
    @Subcomponent.Factory
    abstract class Builder : AndroidInjector.Factory<CardDetailsController>
  }

  override val layoutId: Int
    get() = R.layout.tap_card_details_controller

  override fun onViewCreated(
    view: View,
    savedViewState: Bundle?
  ) {
    super.onViewCreated(view, savedViewState)
    // The same disposables are handed to attach, and the subscription returned by bind is added to
    // them, so the binding lasts as long as those disposables do.
    getDisposables() += viewModel.bind(viewComponentFactory.attach(view, getDisposables()))
    // disable screenshots capture
    setWindowSecure(true)
  }

  /**
   * Builds a two-button dialog whose title and message both include the card name. It targets this
   * controller with a fixed request code.
   */
  override fun showUnlinkDialog(cardName: String) {
    val dialogController =
      DialogController.FACTORY.build(
        targetController = this,
        requestCode = 12435,
        title = activityOrThrow.getString(R.string.sg_unlink_bottom_body, cardName),
        message = activityOrThrow.getString(R.string.sg_unlink_bottom_sub, cardName),
        positiveButtonTextResId = R.string.sg_unlink_bottom_cta,
        negativeButtonTextResId = R.string.sg_button_cancel_unlink
      )

    // Drops the previous dialog's subscription, if there is one, so repeated calls don't pile up
    // subscriptions in the disposables.
    dialogSubscription?.let { getDisposables().remove(it) }

    dialogSubscription = dialogController.actions
        .subscribe {
          logger.debug { "dialogController.streamCallbacks called with it=$it" }
          // Neutral and negative buttons only dismiss. The positive button sends
          // WalletEvent.Cancelled to the view model before dismissing. OnDismissed needs no
          // action.
          when (it) {
            is Action.OnNeutralButtonClicked -> {
              it.dialogController.dismiss()
            }

            is Action.OnNegativeButtonClicked -> {
              it.dialogController.dismiss()
            }

            is Action.OnPositiveButtonClicked -> {
              // Unlink
              viewModel.send(WalletEvent.Cancelled)
              it.dialogController.dismiss()
            }

            is Action.OnDismissed -> {}
          }
        }
        .also { getDisposables() += it }

    // Shown on this controller's router after its action stream has been subscribed.
    dialogController.show(router)
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    // Runs on every attach, so the screen event is tracked each time the view is reattached.
    this.analyticsTracker.trackEventOnActivity(
        activityOrThrow,
        "nav_wallet_card_details"
    )
  }

  override fun onContextAvailable(context: Context) {
    inject(this)
  }

  override fun onDestroy() {
    // viewModel is lateinit and set only by injection; the guard avoids
    // UninitializedPropertyAccessException if the controller is destroyed before inject ran.
    if (::viewModel.isInitialized) {
      viewModel.clear()
    }
    super.onDestroy()
  }

  override fun onDestroyView(view: View) {
    super.onDestroyView(view)
    // Undoes what onViewCreated set up: turns off maximum brightness and drops the secure flag so
    // screenshots are allowed again.
    activityOrThrow.setBrightnessMax(false)
    // enable screenshots capture
    setWindowSecure(false)
  }

  /**
   * Removes this controller from the router's back stack.
   */
  override fun onDismiss() {
    router.popController(this)
  }

  /**
   * Does nothing when the controller has no activity.
   */
  private fun setWindowSecure(isSecure: Boolean) {
    activity?.let {
      windowSecurityToggle.setSecure(
          activity = it,
          secure = isSecure
      )
    }
  }
}

/**
 * Distinguishes the injected wallet id from any other Long binding.
 */
@Qualifier annotation class WalletId

/**
 * Scope for bindings shared within one controller's subcomponent.
 */
@Scope annotation class ControllerScope
