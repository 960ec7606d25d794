/*
 * Shows a barcode validation screen as an MVI view: state emissions switch between loading, error
 * and content containers, and content states draw the barcode into the content view once it has a
 * size. Effects navigate away, either to enrollment by URI with horizontal transitions or to the
 * wallet setup intro with vertical ones. User input leaves through a relay: the retry button emits
 * ResetAction, while the dismiss button calls the supplied callback directly instead of going
 * through the stream.
 */
package app.wallet.barcode

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import app.barcode.encodeAsPrettyDrawable
import com.google.zxing.BarcodeFormat as CodeFormat
import app.design.DimenRes
import app.mvi.Screen
import app.mvi.UiBinder
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import app.ui.applyEdgeToEdgeInsets
import app.ui.binding5.LoadingStateBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kotlinx.coroutines.launch
import navigation2.SimpleNavOptions
import navigation2.findController
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

class BarcodeViewImpl(
    private val binding: LoadingStateBinding,
    private val onDismiss: () -> Unit
) : Screen<ValidationState, ValidationAction, ValidationEffect> {

    override fun actionStream(): Observable<ValidationAction> = actions

    override fun getDisposer(): Function<Observable<ValidationState>, Disposable> =
        UiBinder.uiReaction {
            // Each of these three states shows exactly one container; a state that is none of the
            // three hides all of them.
            binding.secondaryContainer.isVisible = it is ValidationState.ErrorState
            binding.stateInclude.root.isVisible = it is ValidationState.ContentLoadedState
            binding.primaryContainer.isVisible = it is ValidationState.LoadingState

            if (it is ValidationState.ContentLoadedState) {
                renderQRCodeView(it.barcode, it.format)
            }
        }

    override fun effectReaction(): Function<Observable<ValidationEffect>, Disposable> =
        UiBinder.uiReaction {
            // Effects not matched here do nothing, and navigation is skipped when no controller is
            // found for the root view.
            when (it) {
                is ValidationEffect.LoginRequiredEffect -> binding.root.findController()?.navigateToUri(
                    Uri.parse("app://msisdnenrollment"),
                    simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                )
                is ValidationEffect.PassesUnavailableEffect -> binding.root.findController()?.navigateToDestination(
                    "wallet/setup/intro",
                    simpleNavOptions = SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())
                )
            }
        }

    init {
        // Keeps the existing start and end padding and pads top and bottom by the accumulated
        // insets.
        binding.root.applyEdgeToEdgeInsets { insets ->
            setPaddingRelative(
                paddingStart,
                insets.accumulatedPaddingTop,
                paddingEnd,
                insets.accumulatedPaddingBottom
            )
        }

        binding.actionButton.setOnClickListener { onDismiss.invoke() }
        // These click lambdas read actions only when tapped; by then the relay declared below,
        // which is initialized after this init block, has been set.
        binding.retryButton.setOnClickListener { actions.accept(ValidationAction.ResetAction) }
    }

    private val actions: Relay<ValidationAction> = PublishRelay.create<ValidationAction>()

    private fun renderQRCodeView(payload: String, barcodeFormat: CodeFormat): Unit =
        with(binding.stateInclude.root) {
            // The code is drawn at the view's size, so wait for a layout pass first
            if (!isLaidOut || isLayoutRequested) {
                // The listener removes itself on the first layout change, so the barcode is
                // encoded once, at the width and height of that pass.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        v.removeOnLayoutChangeListener(this)
                        // Encoding runs in the view tree's lifecycle scope and is cancelled with
                        // that lifecycle; with no owner nothing is drawn, and a null drawable
                        // leaves the current image unchanged.
                        v.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                            encodeAsPrettyDrawable(
                                v.resources,
                                payload,
                                v.width,
                                v.height,
                                barcodeFormat,
                                DimenRes.qrCodeSize
                            )?.let { binding.stateInclude.root.setImageDrawable(it) }
                        }
                    }
                })
            } else {
                // The view is already measured with no pending layout, so its current width and
                // height are used straight away.
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    encodeAsPrettyDrawable(
                        this@with.resources,
                        payload,
                        this@with.width,
                        this@with.height,
                        barcodeFormat,
                        DimenRes.qrCodeSize
                    )?.let { binding.stateInclude.root.setImageDrawable(it) }
                }
            }
        }
}
