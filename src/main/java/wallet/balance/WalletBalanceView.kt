/*
 * Drives the wallet balance card as an MVI screen. Each WalletState arriving through getDisposer
 * goes to render, each Output arriving through effectReaction is handled by stateConsumer, and
 * user clicks leave through actionStream. render first sets the visibility of the progress bar,
 * subtitle, amount and error view. Then the branch for the state rebinds the shared actionButton
 * text, its click listener and the root padding. Because these views are reused, each branch
 * overwrites what an earlier state left behind, and the inflated error view is kept in actionView
 * between renders.
 */
package wallet.balance

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import dimens.Dimens
import app.ext.formatMoney
import app.ext.getFormattedString
import app.ext.getString2 as getString
import app.wallet2.FundingUseCase
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable
import app.mvi.Screen
import app.mvi.UiBinder
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import navigation2.SimpleNavOptions
import navigation2.findController
import strings.Strings
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import app.ui.binding5.FareDetailsBinding
import walletres.WalletIds
import walletres.LayoutResources as WalletLayouts

/**
 * Renders the wallet balance card for each [WalletState]: the balance with its payment
 * method, the empty and wallet setup prompts, the failed view with a retry button and
 * the MSISDN enrollment prompt. Button clicks are emitted as [Action]s.
 */
class WalletBalanceView(
  val binding: FareDetailsBinding,
  val navigation: PaymentOptionsView
) : Screen<WalletState, Action, Output> {
  /**
   * A PublishRelay only reaches current subscribers, so clicks made before actionStream is
   * subscribed are dropped.
   */
  val actionRelay: Relay<Action> = PublishRelay.create<Action>()
  val actions: Observable<Action> = actionRelay
  /**
   * Null until the first Failed state; afterwards it holds the inflated error layout so later
   * renders can hide or replace it.
   */
  private var actionView: View? = null

  /**
   * Output.Navigate opens the payment options screen, anchored on the card's root view.
   */
  val stateConsumer: Function<Observable<Output>, Disposable> = UiBinder.uiReaction { output ->
    when (output) {
      Output.Navigate -> {
        navigation.showPaymentOptions(binding.root)
      }
    }
  }

  override fun getDisposer(): Function<Observable<WalletState>, Disposable> = UiBinder.uiReaction {
    render(it)
  }

  override fun effectReaction(): Function<Observable<Output>, Disposable> = stateConsumer

  override fun actionStream(): Observable<Action> = actions

  private fun render(state: WalletState) {
    // Only the isSync flag of BalanceContent, Empty and SetupWallet can show the spinner; for
    // example Empty(isSync = true) shows it, while Failed and NeedsEnrollment never do.
    val showLoading = when {
      state is WalletState.BalanceContent && state.isSync -> true
      state is WalletState.Empty && state.isSync -> true
      state is WalletState.SetupWallet && state.isSync -> true
      else -> false
    }

    binding.progressBar.visibility = if (showLoading) View.VISIBLE else View.INVISIBLE
    binding.subtitleView.visibility =
      if (state is WalletState.Empty ||
        state is WalletState.NeedsEnrollment ||
        (state is WalletState.BalanceContent && state.balanceAmount == null) ||
        (state is WalletState.SetupWallet)
      ) View.VISIBLE
      else View.GONE
    // The error view is hidden, not removed, for other states, so it stays attached to the root.
    actionView?.apply { visibility = if (state is WalletState.Failed) View.VISIBLE else View.GONE }
    binding.amountView.visibility = if (state is WalletState.BalanceContent) View.VISIBLE else View.GONE

    when (state) {
      is WalletState.BalanceContent -> {
        // A null balanceAmount binds nothing here, so the amount text and button keep whatever the
        // previous render set; a null balance inside it shows as an empty string.
        state.balanceAmount?.let { balanceAmount ->
          val balance = balanceAmount.balance?.let { formatMoney(it) } ?: ""
          bindBalance(balance, balanceAmount.paymentMethodState)
        }
      }
      is WalletState.Empty, is WalletState.SetupWallet -> {
        showSetupPrompt()
      }
      WalletState.Failed -> showFailedView()
      WalletState.NeedsEnrollment -> {
        // Only the click listener changes; the button label and padding remain from whichever
        // state rendered before.
        binding.actionButton.setOnClickListener { v -> openMsisdnEnrollment(v) }
      }
    }
  }

  private fun onPaymentMethodClick(btnView: View) {
    actionRelay.accept(Action.Idle)
  }

  private fun onRetryClick(btnView: View) {
    actionRelay.accept(Action.Pause)
  }

  private fun openWalletSetup(btnView: View) {
    // If no controller is found from the button, the tap does nothing.
    btnView.findController()?.navigateToDestination(
      destination = "wallet/setup/intro",
      simpleNavOptions = SimpleNavOptions(
        pushChangeHandler = VerticalChangeHandler(),
        popChangeHandler = VerticalChangeHandler()
      )
    )
  }

  private fun openMsisdnEnrollment(btnView: View) {
    btnView.findController()?.navigateToUri(
      destination = Uri.parse("app://msisdnenrollment"),
      simpleNavOptions = SimpleNavOptions(
        pushChangeHandler = HorizontalChangeHandler(),
        popChangeHandler = HorizontalChangeHandler()
      )
    )
  }

  private fun bindBalance(balance: String, paymentMethodState: FundingUseCase.FundingState) {
    with(binding.root) {
      val sidePadding = context.resources.getDimensionPixelSize(Dimens.content_horizontal)
      // Padding is relative: start and bottom get the side padding, while top and end get none.
      setPaddingRelative(sidePadding, 0, 0, sidePadding)
    }

    binding.amountView.text = balance

    // A Blocked funding state replaces the payment method button with the status view.
    if (paymentMethodState is FundingUseCase.FundingState.Blocked) {
      binding.statusView.visibility = View.VISIBLE
      binding.actionButton.visibility = View.GONE
    } else {
      binding.statusView.visibility = View.GONE
      binding.actionButton.visibility = View.VISIBLE
      binding.actionButton.text = binding.getString(Strings.payment_method)
      binding.actionButton.setOnClickListener { v -> onPaymentMethodClick(v) }
    }
  }

  private fun showFailedView() {
    // Any earlier error view is removed before a new one is inflated, so repeated Failed states do
    // not stack copies.
    actionView?.apply { binding.root.removeView(this) }
    actionView = LayoutInflater.from(binding.root.context).inflate(
      WalletLayouts.balance_error,
      binding.root,
      false
    )
    actionView?.apply {
      findViewById<Button>(WalletIds.retry_button)?.setOnClickListener { v -> onRetryClick(v) }
      findViewById<TextView>(WalletIds.error_message)?.text =
        binding.getFormattedString(Strings.balance_error_message, binding.getString(Strings.balance_error_detail))
      binding.root.addView(this)
      // Clears the padding that bindBalance or showSetupPrompt may have set on the root.
      binding.root.setPadding(0, 0, 0, 0)
    }
  }

  private fun showSetupPrompt() {
    val padding = binding.root.context.resources.getDimensionPixelSize(
      Dimens
        .content_horizontal
    )
    // Left, right and bottom get the horizontal content padding; top stays 0.
    binding.root.setPadding(padding, 0, padding, padding)
    binding.actionButton.text = binding.getString(Strings.set_up_wallet)
    binding.actionButton.setOnClickListener { v -> openWalletSetup(v) }
  }
}
