/*
 * Renders the QR code screen and turns user input into actions. Retry clicks push LoadQrCode into
 * actionRelay, which is exposed by actionStream. View states arrive through the reaction from
 * getDisposer and go to renderState. Error effects pass through effectReaction to handleError,
 * which asks navigation for a retry dialog. Drawing the code waits until the image view has a real
 * size, then encodes it in the view tree's lifecycle scope.
 */
package qrcode

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.barcode.encodeAsPrettyDrawable
import com.google.zxing.BarcodeFormat
import com.jakewharton.rxrelay2.PublishRelay
import databinding.JourneyDetailBinding
import app.ext.getString2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kotlinx.coroutines.launch
import app.ui3.obtainConstraintLoadingView
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation

class AccountQrCodeViewImpl(
    private val binding: JourneyDetailBinding,
    private val navigation: QrCodeNavigation
) : Screen<QrCodeViewState, QrCodeAction, ErrorEvent> {

    /**
     * A PublishRelay only delivers to current subscribers, so a retry clicked before actionStream
     * is subscribed is dropped.
     */
    private val actionRelay: PublishRelay<QrCodeAction> = PublishRelay.create()
    /**
     * The relay seen as a plain Observable, so outside code can read actions but not push them.
     */
    private val states: Observable<QrCodeAction> = actionRelay
    /**
     * Shown for Loading and hidden once any Content state is rendered.
     */
    private val loadingOverlay =
        binding.root.obtainConstraintLoadingView(loadingInProgressAnnouncement = binding.getString2(ResourceIds.loadingInProgress), loadingCompletedAnnouncement = "")
    /**
     * Created once and shared; each ErrorEvent it receives is routed to handleError.
     */
    private val stateRenderer = UiBinder.uiReaction<ErrorEvent> { handleError(it) }

    init {
        binding.toolbar.setToolbarTitleRes(ResourceIds.accountQrTitle)

        with(binding.toolbar) {
            this.setUpNavigation {
                onBackClicked(this)
            }
        }
    }
    /**
     * Only asks navigation to go back; the controller pops itself.
     */
    private fun onBackClicked(view: View) {
        navigation.navigateBack()
    }

    private fun handleError(error: ErrorEvent) {
        // Both error kinds use the same title and differ only in message and retry handler. Either
        // retry ends up emitting LoadQrCode.
        when (error) {
            is ErrorEvent.ErrorState.Generic -> {
                navigation.showError(
                    ResourceIds.errorTitle,
                    ResourceIds.genericErrorMessage,
                    ::onRetryGenericClicked
                )
            }

            is ErrorEvent.ErrorState.Network -> {
                navigation.showError(
                    ResourceIds.errorTitle,
                    ResourceIds.networkErrorMessage,
                    ::onRetryNetworkClicked
                )
            }
        }
    }

    private fun onRetryGenericClicked() {
        actionRelay.accept(QrCodeAction.LoadQrCode)
    }

    private fun onRetryNetworkClicked() {
        actionRelay.accept(QrCodeAction.LoadQrCode)
    }

    /**
     * Loading only shows the overlay. Content hides it and draws the code when one is present.
     */
    private fun renderState(viewState: QrCodeViewState) {
        when (viewState) {
            is QrCodeViewState.Content -> {
                // Content(null) follows a failed load: the image is left as it was, but the
                // overlay is still hidden below.
                viewState.qrCode?.let { qrCode ->

                    // The code is rendered at the view's size, so wait for a layout pass if needed.
                    with(binding.imgQrCode) {
                        // The size is current only after a layout pass with no newer request
                        // pending. Otherwise width and height could be stale or zero.
                        if (isLaidOut && !isLayoutRequested) {
                            // If no lifecycle owner is found, nothing is drawn. The launched work
                            // is cancelled when that lifecycle is destroyed.
                            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                val codeBitmapDrawable =
                                    encodeAsPrettyDrawable(resources, qrCode, width, height, BarcodeFormat.QR_CODE)
                                // A null drawable leaves the previous image in place.
                                codeBitmapDrawable?.let {
                                    binding.imgQrCode.setImageDrawable(it)
                                }

                            }
                        } else {
                            this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    // Removed first, so it reacts only to the next layout; a later
                                    // Content state registers its own listener.
                                    v.removeOnLayoutChangeListener(this)

                                    v.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                        val codeBitmapDrawable =
                                            encodeAsPrettyDrawable(v.resources, qrCode, v.width, v.height, BarcodeFormat.QR_CODE)

                                        codeBitmapDrawable?.let {
                                            binding.imgQrCode.setImageDrawable(it)
                                        }
                                    }
                                }
                            })
                        }

                    }
                }

                // Runs whether or not a code was drawn, so a failed load never leaves the spinner
                // up.
                loadingOverlay.setVisibility(View.GONE)
            }
            QrCodeViewState.Loading -> {
                loadingOverlay.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun actionStream(): Observable<QrCodeAction> = states

    override fun effectReaction(): Function<Observable<ErrorEvent>, Disposable> = stateRenderer

    override fun getDisposer(): Function<Observable<QrCodeViewState>, Disposable> {
        // Builds a new reaction on each call, unlike effectReaction, which reuses one instance.
        return UiBinder.uiReaction<QrCodeViewState> { renderState(it) }
    }

}
