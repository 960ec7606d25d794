/*
 * Renders a card-details screen from CardDetailsState values and one-off CardAction effects, and
 * turns user input into WalletEvent values. Clicks, pull-to-refresh and the list footer's retry
 * all push events into one relay, which actionStream exposes. State goes through the getDisposer
 * reaction, which switches between the wallet loading view, the ScanGo QR layout and the TapCard
 * layout, then fills the activity list. Effects go through effectReaction, which drives the
 * refresh spinner, the adapter's footer state, toasts and the navigation callbacks. qrPlaceholder
 * is created at the end of init and is toggled by both reactions, while qrJob tracks the coroutine
 * that draws the QR code.
 */
package app.tapcard.activities

import android.view.View
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.activity.model.PaymentMethodModel
import app.paging2.PagingFooterAdapter as ActivitiesAdapter
import app.barcode.encodeAsPrettyDrawable
import app.barcode.setBrightnessMax
import app.barcode.barcodeFormatOrNull
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import playerbinding.PlayerScreenBinding
import app.ext.findActivity
import app.image.loadUrl
import app.mvi.Screen
import app.mvi.UiBinder
import app.res.resources.ColorIds
import app.resources.ResourceIds
import app.theme.AppColors
import app.ui.applyInsets
import app.ui.setColorSchemeThemeColors
import app.ui.setUpNavigation
import app.ui3.DividerItemDecoration
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import io.reactivex.Observable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TapCardView(
    private val binding: PlayerScreenBinding,
    private val navigation: UnlinkDialogListener
) : Screen<CardDetailsState, WalletEvent, CardAction> {

    /**
     * Subscribers receive every WalletEvent that the listeners set up in init and the adapter's
     * retry callback push into the relay.
     */
    override fun actionStream(): Observable<WalletEvent> = actions

    private val context = binding.root.context

    /**
     * A PublishRelay delivers only to subscribers present at emission time and never terminates,
     * so events sent before subscription are lost rather than buffered.
     */
    private val actions: Relay<WalletEvent> = PublishRelay.create()

    /**
     * The footer's retry sends WalletEvent.Refresh through the same relay as the other user
     * events.
     */
    private val adapter = ActivitiesAdapter()
        .apply { setRetryCallback { actions.accept(WalletEvent.Refresh) } }

    /**
     * Assigned at the end of init; the effect lambda below reads it only when an effect arrives,
     * not while the property initializer runs.
     */
    private val qrPlaceholder: LoadingView

    /**
     * Handle of the latest QR encoding coroutine; it is cancelled at the start of each ScanGo
     * render so an older encode cannot set its drawable after the image has been cleared.
     */
    private var qrJob: Job? = null

    private val effectTransformer =
        UiBinder.uiReaction<CardAction> { effect ->
            logger.debug { "effect: $effect" }
            // The placeholder shows only for UnlinkStarted, so any later effect of any kind hides
            // it again.
            qrPlaceholder.isVisible = effect is CardAction.UnlinkAction.UnlinkStarted
            // The when has no else branch and its value is taken, so every CardAction subtype
            // needs a branch here.
            when (effect) {
                is CardAction.RemoveAction.RemoveAccepted -> {
                    // Stops the spinner and shows the errorMessage toast.
                    binding.swipeRefresh.isRefreshing = false
                    Toast.makeText(
                        binding.root.context,
                        binding.root.context.getText(ResourceIds.errorMessage),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // This effect turns the spinner on rather than off.
                CardAction.RemoveAction.RemoveCancelled -> {
                    binding.swipeRefresh.isRefreshing = true
                }

                CardAction.RemoveAction.RemoveRetry -> {
                    binding.swipeRefresh.isRefreshing = false
                }

                // The three Confirm effects map to the footer states LOADING, IDLE and ERROR in
                // turn.
                CardAction.ConfirmAction.ConfirmAccepted ->
                    adapter.setNetworkState(ActivitiesAdapter.NetworkState.LOADING)

                CardAction.ConfirmAction.ConfirmCancelled ->
                    adapter.setNetworkState(ActivitiesAdapter.NetworkState.IDLE)

                is CardAction.ConfirmAction.ConfirmDetailAction ->
                    adapter.setNetworkState(ActivitiesAdapter.NetworkState.ERROR)

                // Nothing to do beyond showing the placeholder above.
                CardAction.UnlinkAction.UnlinkStarted ->
                    Unit

                // Closes the screen through the same callback as the toolbar's navigation.
                CardAction.UnlinkAction.UnlinkFinished ->
                    navigation.onDismiss()

                // Shows the errorMessage toast, the same text as for RemoveAccepted.
                UnlinkCancel ->
                    Toast.makeText(
                        binding.root.context,
                        binding.root.context.getText(ResourceIds.errorMessage),
                        Toast.LENGTH_SHORT
                    ).show()

                // Shows the loadFailedMessage toast instead of errorMessage.
                UnlinkConfirm ->
                    Toast.makeText(
                        binding.root.context,
                        binding.root.context.getText(ResourceIds.loadFailedMessage),
                        Toast.LENGTH_SHORT
                    ).show()

                is CardAction.UnlinkAction.UnlinkPrompt ->
                    navigation.showUnlinkDialog(effect.cardName)
            }.exhaustive
        }

    override fun effectReaction() = effectTransformer

    /**
     * Every state is drawn by setting visibility explicitly on each branch, so the result does not
     * depend on which state came before, apart from views a branch does not touch.
     */
    override fun getDisposer() = UiBinder.uiReaction<CardDetailsState> { state ->
        logger.debug { "state: $state" }
        when (state) {
            // Leaves every view as it is while the details are loading.
            CardDetailsState.CardDetailsLoading -> Unit

            is CardDetailsState.Content -> {
                when (val wallet = state.walletState) {
                    // Shows only firstButton, whose click sends Retry. constraintRoot is made
                    // invisible here, which keeps its layout space, rather than gone.
                    WalletState.WalletLoading -> {
                        binding.constraintRoot.isInvisible = true
                        binding.firstButton.isVisible = true
                        binding.contentLayout.isVisible = false
                    }

                    is WalletState.Content -> {
                        binding.toolbar.title = wallet.wallet.toolbarTitle

                        when (val model = wallet.wallet) {
                            is PaymentMethodModel.ScanGo -> {
                                binding.contentLayout.isVisible = true
                                binding.firstButton.isVisible = false
                                binding.constraintRoot.isVisible = false
                                binding.thirdImage.isVisible = true
                                // Cancelled before any branch changes thirdImage, so a running
                                // encode cannot draw over the cleared or replaced image.
                                qrJob?.cancel()
                                when (val details = model.qrDetails) {
                                    // With no QR available, the loading placeholder stays visible
                                    // and the qrUnavailableMessage text is shown.
                                    PaymentMethodModel.ScanGo.QrDetails.Unavailable -> {
                                        binding.secondButton.isVisible = false
                                        binding.fourthText.isVisible = false
                                        qrPlaceholder.isVisible = true
                                        binding.thirdImage.setImageDrawable(null)
                                        binding.firstText.isVisible = true
                                        binding.firstText.text =
                                            binding.firstText.resources.getString(ResourceIds.qrUnavailableMessage)
                                    }

                                    // Hidden and Loading render identically: the image is cleared
                                    // and secondButton, whose click sends Reset, is shown with
                                    // loadFailedMessage.
                                    PaymentMethodModel.ScanGo.QrDetails.Hidden -> {
                                        qrPlaceholder.isVisible = false
                                        binding.thirdImage.setImageDrawable(null)
                                        binding.fourthText.isVisible = false
                                        binding.secondButton.isVisible = true
                                        binding.firstText.isVisible = true
                                        binding.firstText.text =
                                            binding.firstText.resources.getString(ResourceIds.loadFailedMessage)
                                    }

                                    PaymentMethodModel.ScanGo.QrDetails.Loading -> {
                                        qrPlaceholder.isVisible = false
                                        binding.thirdImage.setImageDrawable(null)
                                        binding.fourthText.isVisible = false
                                        binding.secondButton.isVisible = true
                                        binding.firstText.isVisible = true
                                        binding.firstText.text =
                                            binding.firstText.resources.getString(ResourceIds.loadFailedMessage)
                                    }

                                    is PaymentMethodModel.ScanGo.QrDetails.Present -> {
                                        // The QR is shown with the balance text in place of the
                                        // message and the button.
                                        qrPlaceholder.isVisible = false
                                        binding.secondButton.isVisible = false
                                        binding.firstText.isVisible = false
                                        binding.fourthText.isVisible = true
                                        binding.fourthText.text = model.balance

                                        // Runs only when an activity can be found from the
                                        // context; otherwise brightness is left unchanged.
                                        context.findActivity()?.setBrightnessMax(true)
                                        val barcodeFormat = details.variant.barcodeFormatOrNull()
                                        // For a variant that has no barcode format, nothing is
                                        // encoded and only the warning below is logged.
                                        if (barcodeFormat != null) {
                                            val imgQrCode = binding.thirdImage
                                            // The encoder needs the view's final pixel size, and
                                            // width and height are still zero or stale before
                                            // layout. The size is used right away only if the view
                                            // is laid out with no pending layout; otherwise
                                            // encoding waits for the next layout pass.
                                            if (imgQrCode.isLaidOut && !imgQrCode.isLayoutRequested) {
                                                // lifecycleScope runs on the main thread and cancels
                                                // when its owner is destroyed. With no owner, the
                                                // chain yields null and no encode starts.
                                                qrJob = imgQrCode.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                                    // A null drawable from the encoder leaves the image
                                                    // as it is.
                                                    encodeAsPrettyDrawable(
                                                        imgQrCode.resources,
                                                        details.code,
                                                        imgQrCode.width,
                                                        imgQrCode.height,
                                                        barcodeFormat
                                                    )?.let { drawable ->
                                                        binding.thirdImage.setImageDrawable(
                                                            drawable
                                                        )
                                                    }
                                                }
                                            } else {
                                                // Used when the current size cannot be trusted; the
                                                // encode waits for the layout that sets it.
                                                imgQrCode.addOnLayoutChangeListener(object :
                                                    View.OnLayoutChangeListener {
                                                    override fun onLayoutChange(
                                                        view: View,
                                                        left: Int,
                                                        top: Int,
                                                        right: Int,
                                                        bottom: Int,
                                                        oldLeft: Int,
                                                        oldTop: Int,
                                                        oldRight: Int,
                                                        oldBottom: Int
                                                    ) {
                                                        // Removed first, so it fires once per render and
                                                        // later layout changes do not encode again.
                                                        view.removeOnLayoutChangeListener(this)
                                                        // Stored in qrJob when the layout fires, so the next
                                                        // ScanGo render can cancel it once it has started.
                                                        qrJob = view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                                            encodeAsPrettyDrawable(
                                                                view.resources,
                                                                details.code,
                                                                view.width,
                                                                view.height,
                                                                barcodeFormat
                                                            )?.let { drawable ->
                                                                binding.thirdImage.setImageDrawable(
                                                                    drawable
                                                                )
                                                            }
                                                        }
                                                    }
                                                })
                                            }
                                        } else {
                                            logger.warn { "barcode format ${details.variant} is not supported" }
                                        }
                                    }
                                }.exhaustive
                            }

                            is PaymentMethodModel.TapCard -> {
                                // TapCard shows the card in constraintRoot and hides the ScanGo
                                // content and the retry button.
                                binding.contentLayout.isVisible = false
                                binding.firstButton.isVisible = false
                                binding.constraintRoot.isVisible = true
                                binding.firstImage.loadUrl(model.imageUrl)
                                binding.secondImage.loadUrl(model.logoUrl)
                                binding.fifthText.text = model.title
                                binding.secondText.text = model.description
                                // The footer row is hidden when there is no footer; the null text
                                // is still assigned.
                                binding.thirdText.isVisible = model.footer != null
                                binding.thirdText.text = model.footer
                            }
                        }
                    }
                }.exhaustive

                // The activity section is drawn for every Content state, whatever the wallet state
                // is.
                when (val activities = state.activityState) {
                    is ActivitiesState.NoContent -> {
                        // The message is formatted with the card's name, for example "no activity
                        // for <cardName>".
                        binding.sixthText.text = binding.titleText.context.getString(
                            ResourceIds.noActivitiesMessage,
                            activities.cardName
                        )
                        binding.sixthText.isVisible = true
                        binding.titleText.isVisible = false
                        binding.recyclerView.isVisible = false
                    }

                    is ActivitiesState.Content -> {
                        // An empty list hides the title and the RecyclerView and shows sixthText
                        // instead.
                        val noActivities = activities.activities.isEmpty()
                        binding.titleText.isVisible = !noActivities
                        binding.recyclerView.isVisible = !noActivities
                        binding.sixthText.isVisible = noActivities
                        // Submitted even when empty, so the adapter also drops the old rows.
                        adapter.submitList(activities.activities)
                    }
                }.exhaustive
            }
        }.exhaustive
    }

    init {
        // Bottom padding comes from the accumulated insets, and clipToPadding is off so rows
        // scroll into the padded area instead of being cut off at it.
        binding.recyclerView.applyInsets { insets ->
            updatePadding(bottom = insets.accumulatedPaddingBottom)
            binding.recyclerView.clipToPadding = false
        }
        binding.toolbar.setUpNavigation {
            navigation.onDismiss()
        }
        // Clips the card's children to the outline of its background.
        binding.constraintRoot.clipToOutline = true
        binding.recyclerView.adapter = adapter
        // Dividers are drawn only between children of the given child type, not above the first
        // row or below the last.
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration.Builder()
                .setDivider(binding.root.context, AppColors.divider)
                .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN).setChildTypes(
                    ColorIds.colorText
                )
                .build()
        )
        binding.swipeRefresh.setColorSchemeThemeColors()
        // Pull-to-refresh sends Dismissed. The spinner keeps running until an effect such as
        // RemoveAccepted or RemoveRetry turns it off.
        binding.swipeRefresh.setOnRefreshListener {
            actions.accept(WalletEvent.Dismissed)
        }
        // firstButton is the retry shown while the wallet is loading.
        binding.firstButton.setOnClickListener {
            actions.accept(WalletEvent.Retry)
        }
        binding.thirdButton.setOnClickListener {
            actions.accept(WalletEvent.Error)
        }
        // secondButton is the one shown for the Hidden and Loading QR states.
        binding.secondButton.setOnClickListener {
            actions.accept(WalletEvent.Reset)
        }

        // Created last, after the listeners are set up. It announces loadingDescription for
        // accessibility when loading starts and an empty string when loading ends.
        qrPlaceholder = binding.contentLayout.obtainConstraintLoadingView(
            loadingInProgressAnnouncement = context.getString(ResourceIds.loadingDescription),
            loadingCompletedAnnouncement = ""
        )
    }
}
