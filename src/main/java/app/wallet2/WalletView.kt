/*
 * Renders the wallet detail screen onto a DetailScreenBinding and wires its inputs. Construction
 * applies insets, click listeners, accessibility labels and tab tracking once, and the pager
 * subscription goes into the shared compositeDisposable, whose owner ends it. Header taps leave
 * through actionStream, effects from effectReaction go to handleAddFunds for navigation, and
 * states from getDisposer are drawn by renderState. The manage button skips the event stream and
 * calls the navigator directly.
 */
package app.wallet2

import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.view.updatePaddingRelative
import accessibility.ViewAccessibility
import app.ext.formatCurrency
import app.ext.findActivity
import app.mvi.Screen
import app.mvi.UiBinder
import app.payment.features.PaymentFeatures
import app.tracking.Tracker
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.binding5.DetailScreenBinding
import com.jakewharton.rxbinding3.viewpager.pageSelections
import app.wallet2.State as WalletState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import nodeinfo.NodeInfo.AccessibilityAction
import com.jakewharton.rxrelay2.PublishRelay

class WalletView(
    private val binding: DetailScreenBinding,
    private val analyticsTracker: Tracker,
    private val walletConfiguration: PaymentFeatures,
    private val navigation: WalletNavigator,
    private val compositeDisposable: CompositeDisposable
) : Screen<WalletState, WalletUiEvent, MfcUiEvent> {

    private val resources = binding.root.resources
    private val actionRelay = PublishRelay.create<WalletUiEvent>()

    /**
     * Looked up on every access rather than cached; requireNotNull throws IllegalStateException if
     * the context does not resolve to an activity.
     */
    private val activity
        get() = requireNotNull(binding.root.context.findActivity())

    init {
        // The root takes the top inset as padding, and the pager takes the bottom one.
        binding.root.applyEdgeToEdgeInsets { insets -> applyRootInsets(binding, insets) }
        binding.viewPager.applyEdgeToEdgeInsets { insets -> applyPagerInsets(binding, insets) }

        binding.actionButton.setOnClickListener(::onManageClick)
        binding.emptyContainer.contentDescription = resources.getString(R.string.content_description_wallet_account_header_empty, resources.getString(R.string.text_add_funds))
        binding.headerContainer.setOnClickListener(::onAddFundsClick)
        // Stays hidden until the first renderRenteRa sets visibility from the state.
        binding.contentLayout.isGone = true

        // Tab changes feed analytics; the subscription lives in compositeDisposable rather than
        // being held here.
        compositeDisposable.add(binding.viewPager.pageSelections().subscribe { onTabSelected(it) })
        // Keeps pages up to two positions from the current one alive instead of recreating them on
        // swipe.
        binding.viewPager.offscreenPageLimit = 2
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Gives the header a spoken click label at startup; renderCreditAccounts sets it again on
        // every render.
        ViewAccessibility.setAction(binding.headerContainer, AccessibilityAction.CLICK, resources.getString(R.string.a_wallet_i51_add_funds), null)
    }

    override fun actionStream(): Observable<WalletUiEvent> = actionRelay
    /**
     * Built once and stored, so effectReaction hands out the same function on each call, unlike
     * getDisposer, which builds a new one per call.
     */
    private val effectReaction: Function<Observable<MfcUiEvent>, Disposable> = UiBinder.uiReaction(::handleAddFunds)
    override fun effectReaction() = effectReaction
    override fun getDisposer(): Function<Observable<WalletState>, Disposable> =
        UiBinder.uiReaction(::renderState)

    private fun onAddFundsClick(view: View) {
        actionRelay.accept(WalletUiEvent.WalletInfoClicked)
    }

    private fun onManageClick(view: View) {
        navigation.openDorvoRio()
    }

    /**
     * Positions 0 and 2 also log an activity-scoped event, 1 only a plain one; null or any other
     * position logs nothing.
     */
    private fun onTabSelected(position: Int?) {
        when (position) {
            0 -> analyticsTracker.apply {
                trackEvent("WalletViewCurrentDefault")
                trackEventOnActivity(activity, "nav_wallet_current_passes")
            }
            1 -> analyticsTracker.apply {
                trackEvent("WalletViewExpired")
            }
            2 -> analyticsTracker.apply {
                trackEvent("WalletViewHistory")
                trackEventOnActivity(activity, "nav_wallet_purchases")
            }
        }
    }

    /**
     * OpenTickets goes straight to ticket purchase; AddFunds picks its route from the payment
     * feature flag.
     */
    private fun handleAddFunds(event: MfcUiEvent) {
        when (event) {
            MfcUiEvent.OpenTickets -> navigation.openPurchaseTicket()
            MfcUiEvent.AddFunds -> {
                // With cash deposits supported the user chooses among payment options; otherwise
                // they go directly to card top-up, each with its own analytics event.
                if (walletConfiguration.creditsAccountCashDepositSupported) {
                    analyticsTracker.trackEvent("WalletAddFunds")
                    navigation.openPaymentOptions()
                } else {
                    analyticsTracker.trackEvent("WalletAddFundsUsingCard")
                    navigation.openTopUp()
                }
            }
        }
    }

    private fun renderState(state: WalletState) {
        renderCreditAccounts(state.creditAccountsState)
        renderRenteRa(state.mfcState)
    }

    fun renderCreditAccounts(creditAccountsState: CreditAccountsState) {
        val value: String
        // Clickable with its click label unless the empty state below removes them.
        binding.headerContainer.isClickable = true
        ViewAccessibility.setAction(binding.headerContainer, AccessibilityAction.CLICK, resources.getString(R.string.a_wallet_i51_add_funds), null)
        // Each branch fixes header and progress visibility, the text value and its style; only
        // Content yields a non-empty value.
        val textAppearance = when (creditAccountsState) {
            CreditAccountsState.CreditAccountsEmpty -> {
                binding.headerContainer.isGone = true
                binding.footerProgressBar.isGone = true
                // Only the empty state removes clickability and the click label set above.
                binding.headerContainer.isClickable = false
                ViewAccessibility.setAction(binding.headerContainer, AccessibilityAction.CLICK, null, null)
                value = ""
                R.style.TextAppearance_Small_Secondary
            }
            CreditAccountsState.CreditAccountsLoading -> {
                binding.headerContainer.isGone = true
                binding.footerProgressBar.isVisible = true
                value = ""
                R.style.TextAppearance_Small_Secondary
            }
            is CreditAccountsState.Error -> {
                binding.headerContainer.isVisible = true
                binding.footerProgressBar.isGone = true
                value = ""
                R.style.TextAppearance_Small_Secondary
            }
            is CreditAccountsState.Content -> {
                binding.headerContainer.isVisible = true
                binding.footerProgressBar.isGone = true
                // credits is a Long; the third argument is true only for a positive balance, so
                // zero and negative balances are formatted with it false.
                value = formatCurrency(creditAccountsState.credits, creditAccountsState.currency, creditAccountsState.credits > 0, true)
                if (creditAccountsState.credits == 0L) R.style.TextAppearance_Small_Secondary else R.style.TextAppearance_Small_Secondary
            }
        }

        // The style span covers the whole string; for an empty value it spans 0 to 0, and the
        // title is then hidden below.
        val headerValue = SpannableString(value)
        headerValue.setSpan(TextAppearanceSpan(binding.root.context, textAppearance), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.titleText.text = headerValue
        binding.titleText.isVisible = headerValue.isNotEmpty()
        // Announces on every render, including loading, error and empty ones, where the inserted
        // value is empty.
        ViewAccessibility.announce(binding.headerContainer, resources.getString(R.string.content_description_wallet_account_header, value))
    }

    /**
     * Visibility here depends only on the MfcState subtype, so each render fully overwrites the
     * flags set by the previous one.
     */
    fun renderRenteRa(mfcState: MfcState) {
        with(binding) {
            contentLayout.isVisible = mfcState !is MfcState.Empty
            // Only NoInfo and Content carry a loading flag; Empty always hides the spinner.
            loadingBar.isVisible = when (mfcState) {
                MfcState.Empty -> false
                is MfcState.NoInfo -> mfcState.loading
                is MfcState.Content -> mfcState.loading
            }
            subtitleText.isVisible = mfcState is MfcState.NoInfo
            detailedProgressBar.isVisible = mfcState is MfcState.Content
            actionButton.isVisible = mfcState is MfcState.Content
            // Only Content has bucket, provider and month to bind into the progress bar, which is
            // hidden in the other states.
            when (mfcState) {
                MfcState.Empty -> Unit
                is MfcState.NoInfo -> Unit
                is MfcState.Content -> detailedProgressBar.bindFareBucket(
                        mfcState.bucket, mfcState.provider, mfcState.monthOfTheYear)
            }
        }
        // Reapplied on every render regardless of state, even when the progress bar is hidden.
        ViewAccessibility.setAction(binding.detailedProgressBar, AccessibilityAction.CLICK, resources.getString(R.string.a_wallet_i41_fare_capping_details), null)
    }

    private fun applyRootInsets(binding: DetailScreenBinding, insets: InsetsAccumulator) {
        with(binding.root) {
            updatePaddingRelative(top = insets.accumulatedPaddingTop)
        }
    }

    // bottom inset as padding, with clipping off so content is still drawn under it
    private fun applyPagerInsets(binding: DetailScreenBinding, insets: InsetsAccumulator) {
        with(binding.viewPager) {
            updatePadding(bottom = insets.accumulatedPaddingBottom)
            clipToPadding = false
        }
    }
}
