/*
 * Drives the payment methods screen in an MVI setup: clicks and pull-to-refresh become
 * PaymentMethodsEvent values pushed into a relay, rendered states fill the list, the refresh
 * spinner and the add-funds button, and one-shot effects turn into navigation, snackbars or
 * tracking events. ScreenMode picks the titles, the button texts and whether rows are menu items
 * or selectable items. The init block wires every listener once at construction, while getDisposer
 * and effectReaction hand out reactions that the MVI layer subscribes to its state and effect
 * streams.
 */
package app.paymentmethods3

import com.jakewharton.rxrelay2.PublishRelay
import app.mvi.Screen
import app.mvi.UiBinder
import app.payment.PaymentMethod
import app.payment.ScreenMode
import app.paymentmethods.items.MenuActionModel
import app.paymentmethods.items.PaymentMethodMenuItem
import app.paymentmethods.items.PaymentMethodSelectItem
import app.paymentmethods3.PaymentMethodsEffect.RemovalBlocked
import app.resources.R
import app.tracking.Tracker
import app.ui.applyInsets
import app.ui.setColorSchemeThemeColors
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.PaymentMethodBinding
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import listadapter.ItemAdapter
import listadapter.ModelController

class AddFundsPresenter(
    private val binding: PaymentMethodBinding,
    private val screenMode: ScreenMode,
    private val navigation: PaymentMethodsNavigator,
    private val analyticsTracker: Tracker,
) : Screen<PaymentMethodsState, PaymentMethodsEvent, PaymentMethodsEffect> {

    /**
     * A PublishRelay passes events only to current subscribers, so clicks made before actionStream
     * is subscribed are dropped.
     */
    private val actionsRelay = PublishRelay.create<PaymentMethodsEvent>()
    private val actionStream: Observable<PaymentMethodsEvent> = actionsRelay

    override fun actionStream(): Observable<PaymentMethodsEvent> = actionStream

    override fun effectReaction(): Function<Observable<PaymentMethodsEffect>, Disposable> = effectsBinder

    /**
     * Must be declared above the init block, which registers it with the recycler adapter, because
     * Kotlin runs initializers in declaration order.
     */
    private val methodsAdapter = ModelController()

    override fun getDisposer(): Function<Observable<PaymentMethodsState>, Disposable> =
        UiBinder.uiReaction<PaymentMethodsState> { state ->
            val paymentMethods = state.paymentMethods.orEmpty()

            // Edit rows report menu actions to onMethodItemClick, while Select rows hand the
            // chosen method straight back through the navigator.
            val items: List<listadapter.AdapterItem> = when (screenMode) {
                ScreenMode.Edit -> PaymentMethodMenuItem.createList(paymentMethods) {
                    onMethodItemClick(it)
                }

                ScreenMode.Select -> PaymentMethodSelectItem.createList(paymentMethods) {
                    onMethodSelected(it)
                }
            }

            binding.swiperefresh.isRefreshing = state.loading

            binding.addFunds.isVisible = state.hideAddFundsButton.not()

            // A null paymentMethods list arrives here as empty, so the rows are cleared.
            methodsAdapter.setItems(items)
        }

    /**
     * Each effect maps to a navigation call, a snackbar or a tracking event; NavigateToTopUp and
     * NavigateToPaymentOptions track first and then navigate.
     */
    private val effectsBinder = UiBinder.uiReaction<PaymentMethodsEffect> { effect ->
        val rootView = binding.root
        when (effect) {
            is PaymentMethodsEffect.NavigateToSetAccountPin -> {

                navigation.showBottomSheet()

            }

            PaymentMethodsEffect.NavigateToAddFundsWithCashOption -> {
                navigation.navigateToAddFunds()

            }

            PaymentMethodsEffect.NavigateToTopUp -> {
                analyticsTracker.trackEvent("WalletAddFundsUsingCard")
                navigation.navigateToTopUp()
            }

            // A removal blocked by autoload opens the set-favorite dialog instead of a snackbar,
            // unlike the other RemovalBlocked cases.
            RemovalBlocked.PaymentMethodCanNotBeRemovedDueToAutoload -> {
                navigation.showSetFavoriteDialog()
            }

            PaymentMethodsEffect.NavigateToSignUp -> {
                navigation.navigateToSignUp()
            }

            RemovalBlocked.Generic -> {

                Snackbar.make(rootView, R.string.payment_method_removal_blocked,
                    Snackbar.LENGTH_LONG).show()
            }

            RemovalBlocked.Network -> {
                Snackbar.make(rootView, R.string.checkout_offline_error,
                    Snackbar.LENGTH_LONG).show()
            }

            PaymentMethodsEffect.NavigateToPaymentOptions -> {
                analyticsTracker.trackEvent("MethodsFundWalletWithCashOrCard")
                navigation.showPaymentOptions()
            }

            PaymentMethodsEffect.NavigateToAddPaymentMethod -> {
                navigation.navigateToAddPaymentMethod()
            }

            PaymentMethodsEffect.PaymentMethodRemoved -> {
                analyticsTracker.trackEvent("MethodsStoredCardRemoved")
            }
        }
    }


    init {
        // Bottom padding is updated from each inset callback, so it follows the accumulated bottom
        // padding rather than a fixed value.
        binding.root.applyInsets { insets ->
            updatePaddingRelative(bottom = insets.accumulatedPaddingBottom)
        }

        val titleRes = when (screenMode) {
            ScreenMode.Edit -> R.string.payment_methods_screen_title
            ScreenMode.Select -> R.string.payment_methods_select_screen_title
        }

        binding.toolbar.setToolbarTitleRes(titleRes)
        binding.toolbar.setUpNavigation { navigation.popController() }

        binding.addFunds.setOnClickListener {
            actionsRelay.accept(PaymentMethodsEvent.AddFunds)
        }

        val adapter = ItemAdapter<listadapter.AdapterItem>()
        adapter.register(methodsAdapter)
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(binding.root.context)

        binding.swiperefresh.setColorSchemeThemeColors()
        // A pull sends Sync; the spinner stops only when a rendered state has loading set to
        // false.
        binding.swiperefresh.setOnRefreshListener {
            actionsRelay.accept(PaymentMethodsEvent.Sync)
        }

        // Hidden until the first state arrives, since the state reaction then sets it from
        // hideAddFundsButton.
        binding.addFunds.visibility = View.GONE

        val fundsButtonRes = when (screenMode) {
            ScreenMode.Edit -> R.string.payment_methods_add_funds
            ScreenMode.Select -> R.string.payment_methods_add_funds_select
        }

        binding.addFunds.setText(fundsButtonRes)

        val addCardRes = when (screenMode) {
            ScreenMode.Edit -> R.string.payment_methods_add_card_title
            ScreenMode.Select -> R.string.payment_methods_add_card_select
        }

        binding.addCard.setText(addCardRes)
        binding.addCard.setOnClickListener {
            actionsRelay.accept(PaymentMethodsEvent.AddPaymentMethod)
        }
    }


    /**
     * Action values other than the two handled here are ignored. Removal goes through the
     * navigator's dialog instead of emitting an event directly.
     */
    private fun onMethodItemClick(item: MenuActionModel) {
        when (item.action) {
            // Set as favorite
            2 -> actionsRelay.accept(
                PaymentMethodsEvent.SetPaymentMethodAsFavorite(
                    paymentMethodId = item.paymentMethod.identifier,
                )
            )

            // Remove
            3 -> {
                navigation.showRemovePaymentMethodDialog(item.paymentMethod)
            }
        }
    }

    /**
     * Select mode ends here: the chosen method goes back through the navigator without passing
     * through the event stream.
     */
    private fun onMethodSelected(item: PaymentMethod) {
        navigation.returnSelectedPaymentMethod(item)
    }
}
