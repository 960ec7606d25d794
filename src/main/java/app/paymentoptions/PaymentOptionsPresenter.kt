/*
 * Drives a FeedListBinding for the payment options screen. The init block sets up the toolbar, the
 * adapter chain and the list's bottom insets. The reaction returned by getDisposer switches
 * between the progress view and the list, and turns loaded options into PaymentOptionItems. Item
 * clicks and toolbar navigation call PaymentOptionsNavigation directly.
 */
package app.paymentoptions

import android.view.View
import app.binding.feed.FeedListBinding
import app.mvi.UiBinder
import app.paymentoptions.PaymentOptionsContract.Action
import com.jakewharton.rxrelay2.PublishRelay as Relay
import com.jakewharton.rxrelay2.Relay as Relay2
import app.ui.applyInsets
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import listadapter.AdapterItem
import listadapter.ItemAdapter
import listadapter.ModelController

/**
 * Responsible for displaying a list of different payment options and forwarding the
 * selected option and the toolbar navigation to the [PaymentOptionsNavigation].
 */
class PaymentOptionsPresenter(
    private val binding: FeedListBinding,
    private val navigation: PaymentOptionsNavigation) : PaymentOptionsContract {

    /**
     * Relays the actions of the view.
     */
    private val actionRelay: Relay2<Action> = Relay.create()

    /**
     * Contains the actions stream itself.
     */
    private val actions: Observable<Action> = actionRelay

    /**
     * Holds the option items and is registered into concatAdapter, which the list actually
     * displays.
     */
    private val optionsAdapter = ModelController()

    private val concatAdapter = ItemAdapter<AdapterItem>()

    override fun actionStream(): Observable<Action> = actions

    init {

        // Stable ids rely on PaymentOptionItem.getId returning distinct option ids.
        concatAdapter.setHasStableIds(true)
        concatAdapter.register(optionsAdapter)

        // Setup toolbar
        binding.toolbar.setToolbarTitleRes(app.resources.ResourceIds.paymentOptionsTitle)
        binding.toolbar.setUpNavigation(this::onToolbarNavigate)

        binding.list.adapter = concatAdapter

        // Keeps the existing start, top and end padding and sets the bottom padding to the
        // accumulated inset. Turning clipToPadding off lets the content scroll into that padded
        // area instead of being clipped at it.
        binding.list.applyInsets { insets ->
            setPaddingRelative(
                paddingStart,
                paddingTop,
                paddingEnd,
                insets.accumulatedPaddingBottom)
            binding.list.clipToPadding = false
        }
    }

    override fun getDisposer(): Function<Observable<PaymentOptionsContract.State2>, Disposable> =
        UiBinder.uiReaction<PaymentOptionsContract.State2>(
            { state ->

                with(binding) {

                    // Loading shows progress and hides the list; ContentLoad does the reverse. An
                    // empty ContentLoad therefore shows an empty list with no progress.
                    progress.visibility = when (state) {
                        is PaymentOptionsContract.State2.Loading -> View.VISIBLE
                        is PaymentOptionsContract.State2.ContentLoad -> View.GONE
                    }

                    list.visibility = when (state) {
                        is PaymentOptionsContract.State2.Loading -> View.GONE
                        is PaymentOptionsContract.State2.ContentLoad -> View.VISIBLE
                    }

                    when (state) {
                        is PaymentOptionsContract.State2.ContentLoad -> {
                            showPaymentOptions(state.paymentOptions)
                        }

                        is PaymentOptionsContract.State2.Loading -> Unit
                    }
                }
            }
        )

    /**
     * Each state emission builds a fresh item per option and replaces the adapter's items.
     * Identity across updates comes from the stable ids, not from reused item objects.
     */
    private fun showPaymentOptions(paymentOptions: List<WalletOption>) {
        val options = paymentOptions.map {
            PaymentOptionItem(it, this::onOptionClicked)
        }
        optionsAdapter.setItems(options)
    }

    private fun onOptionClicked(paymentOption: WalletOption) {
        navigation.onPaymentOptionSelected(paymentOption)
    }

    private fun onToolbarNavigate(v: View?) {
        navigation.onDismiss()
    }
}
