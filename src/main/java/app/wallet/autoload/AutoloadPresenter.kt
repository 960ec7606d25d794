/*
 * Drives the autoload screen: it renders each AutoloadState into the binding and routes button and
 * toolbar clicks to AutoLoadView. init wires insets, toolbar and buttons once at construction.
 * getDisposer supplies the reaction that renders states; effectReaction supplies the one that
 * turns removal results into a snackbar or a confirmation. actionStream exposes the relay as the
 * screen's actions.
 */
package app.wallet.autoload

import app.ext.formatMoney
import app.ext.getFormattedString
import app.mvi.UiBinder
import app.resources.ResourceIds
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import app.ui.applyEdgeToEdgeInsets
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import app.ui.binding5.PaymentMethodBinding
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import offline.toPaymentMethod

class AutoloadPresenter(
    private val binding: PaymentMethodBinding,
    private val autoloadNavigation: AutoLoadView
) :
    app.mvi.Screen<AutoloadState, AutoLoadAction, AutoLoadRemovalResult> {

    /**
     * A PublishRelay emits only to current subscribers, with no replay, and never terminates.
     */
    private val stateRelay: Relay<AutoLoadAction> = PublishRelay.create()
    private val states: Observable<AutoLoadAction> = stateRelay

    /**
     * Announces loading text when it starts and an empty announcement when it completes.
     */
    private val warningView: LoadingView = binding.root.obtainConstraintLoadingView(
        loadingInProgressAnnouncement = binding.root.context.getString(ResourceIds.autoload_loading_text),
        loadingCompletedAnnouncement = ""
    )

    init {
        // Keeps the content above the bottom system inset
        binding.root.applyEdgeToEdgeInsets(consume = true) { insets ->
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // Bottom margin follows the accumulated bottom inset; reassigning layoutParams applies
            // the change.
            lp.bottomMargin = insets.accumulatedMarginBottom
            layoutParams = lp
        }

        binding.toolbar.setToolbarTitleRes(ResourceIds.autoload_toolbar_title)
        binding.toolbar.setUpNavigation {
            autoloadNavigation.onBackPressed()
        }

        binding.confirmButton.setOnClickListener {
            autoloadNavigation.showAutoLoadDialog()
        }

        binding.cancelButton.setOnClickListener {
            autoloadNavigation.openTopUp()
        }
    }

    /**
     * Built once and returned by every effectReaction call, so all effect subscriptions share this
     * reaction.
     */
    private val actions =
        UiBinder.uiReaction<AutoLoadRemovalResult> { renderActionEvent(it) }

    private fun renderActionEvent(action: AutoLoadRemovalResult) {
        when (action) {
            AutoLoadRemovalResult.Error -> {
                Snackbar.make(
                    binding.root,
                    ResourceIds.autoload_removal_error,
                    Snackbar.LENGTH_LONG
                ).show()
            }
            AutoLoadRemovalResult.AutoLoadRemoved -> {
                autoloadNavigation.showConfirmation()
            }
        }
    }

    private fun renderState(state: AutoloadState) {
        when (state) {
            // Loading renders nothing, leaving the views as they were.
            AutoloadState.Loading -> {
            }
            is AutoloadState.Content -> {
                // While content is loading, navigation is blocked and the loading view is shown;
                // both reset when loading is false.
                autoloadNavigation.setBlocked(state.loading)
                warningView.visibility = if (state.loading) View.VISIBLE else View.GONE

                // The threshold is formatted as money and inserted into the threshold message
                // resource.
                binding.summaryInclude.message.setText(
                    binding.getFormattedString(
                        ResourceIds.autoload_threshold_format,
                        formatMoney(state.threshold)
                    )
                )

                binding.footerText.isVisible = state.showWarning
                binding.titleText.setText(formatMoney(state.autoLoad))
                binding.paymentMethodView.bind(state.paymentCard.toPaymentMethod(), clickListener = null)
            }
        }
    }

    override fun effectReaction(): Function<Observable<AutoLoadRemovalResult>, Disposable> {
        return actions
    }

    override fun actionStream(): Observable<AutoLoadAction> = states

    /**
     * Unlike effectReaction, each call builds a new reaction.
     */
    override fun getDisposer(): Function<Observable<AutoloadState>, Disposable> =
        UiBinder.uiReaction<AutoloadState> { renderState(it) }
}
