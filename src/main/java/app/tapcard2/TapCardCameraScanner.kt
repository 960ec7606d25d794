/*
 * Runs a one-shot barcode scan from the camera and reports each step as a ScannerState.
 * Construction asks for camera permission through the supplied prompt. A grant waits for the
 * camera provider future and binds a preview and an analysis use case to the activity behind the
 * view, while a denial calls releaseCamera. Each frame goes to analyzeImage, and the first frame
 * with a barcode publishes Scanned and calls releaseCamera. All states pass through one relay, and
 * subscribers see them with consecutive repeats removed.
 */
package app.tapcard2

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class TapCardCameraScanner(
    private val viewFinder: PreviewView, promptCameraPermission: ((Boolean) -> Unit) -> Unit
) {

    private val scannerOptions =
        lc.b_2.a_2().b(1).a()

    private val scanner: lc.a_2 = lc.c_2.a(scannerOptions)

    /**
     * Null until bindCamera reads the future, and null again after releaseCamera, which makes
     * repeated releases do nothing.
     */
    private var cameraProvider: G.b_2? = null

    /**
     * Requested as soon as the scanner is built, before permission is known.
     */
    private val cameraProviderFuture = viewFinder.context.let { G.b_2.c(it) }

    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private val permissionPrompt = promptCameraPermission

    private val stateRelay = BehaviorRelay.f<ScannerState>(ScannerState.Starting)

    /**
     * Consecutive equal states are dropped; Scanned is a data class, so two Scanned values with
     * the same barcode in a row reach subscribers once.
     */
    private val states: Observable<ScannerState> = stateRelay.distinctUntilChanged()

    fun stateObservable(): Observable<ScannerState> = states

    /**
     * After construction the usual order is Idle, PermissionGranted, Starting, then Scanned or
     * CameraInitError; a denial gives Idle then PermissionDenied.
     */
    sealed class ScannerState {

        object Starting : ScannerState()

        object PermissionGranted : ScannerState()

        object PermissionDenied : ScannerState()

        object Idle : ScannerState()

        data class Scanned(val barcode: String?) : ScannerState()

        data class CameraInitError(val throwable: Throwable) : ScannerState()

    }

    private val imageAnalyzer =
        B.E_2.a_2 { imageProxy: B.e0_2 -> analyzeImage(imageProxy) }

    /**
     * Kotlin runs initializers in declaration order, so init must stay below every property it
     * uses; the prompt may also answer before anyone subscribes.
     */
    init {
        requestCameraPermission()
    }

    private fun requestCameraPermission() {
        stateRelay.accept(ScannerState.Idle)
        permissionPrompt { promptResult -> onPermissionResult(promptResult) }
    }

    private fun onPermissionResult(promptResult: Boolean) {
        ScanLogHolder.log.debug { describePermissionResult(promptResult) }
        if (promptResult) {
            stateRelay.accept(ScannerState.PermissionGranted)
            startCamera()
        } else {
            stateRelay.accept(ScannerState.PermissionDenied)
            releaseCamera()
        }
    }

    private fun describePermissionResult(promptResult: Boolean) = "camera promptCameraPermission result=${promptResult}"

    private fun startCamera() {
        stateRelay.accept(ScannerState.Starting)
        // bindCamera runs once the future completes, on the executor taken from the view's
        // context.
        cameraProviderFuture.a(Runnable { bindCamera() }, ContextCompat.i(viewFinder.context))
    }

    private fun bindCamera() {
        cameraProvider = cameraProviderFuture.get()
        val preview: B.n0_2 = B.n0_2.d_2().c()
        val analysisUseCase =
            B.E_2.c_2().f(0)
                .c().also { analysis -> analysis.L(analysisExecutor, imageAnalyzer) }
        val cameraSelector = B.l_2.a_2().d(1).b()
        try {
            cameraProvider!!.e()
            // A context that is not an AppCompatActivity makes !! throw, and the catch turns that
            // into CameraInitError.
            cameraProvider!!.b((viewFinder.context as? AppCompatActivity)!!, cameraSelector, preview, analysisUseCase)
            preview.K(viewFinder.e())
        } catch (initError: Exception) {
            ScanLogHolder.log.error(initError) { describeCameraInitFailure() }
            stateRelay.accept(ScannerState.CameraInitError(initError))
            releaseCamera()
        }
    }

    /**
     * Each branch closes imageProxy: after the success handler, in the failure handler, or at once
     * when there is no media image.
     */
    private fun analyzeImage(imageProxy: B.e0_2) {
        imageProxy.G()?.let { mediaImage ->
            val inputImage = qc.a_2.a(mediaImage, imageProxy.f2().c())
            val success: (List<nc.a_2>) -> Unit = { barcodes ->
                ScanLogHolder.log.debug { describeBarcodeResult(barcodes) }
                if (barcodes.isNotEmpty()) {
                    // Only the first barcode in a frame is used.
                    barcodes[0].c().also { barcodeValue ->
                        ScanLogHolder.log.debug { describeBarcodeValue(barcodeValue) }
                        stateRelay.accept(ScannerState.Scanned(barcodeValue))
                        // Frames already being analysed may still finish after this and publish
                        // further Scanned states.
                        releaseCamera()
                    }
                }
                imageProxy.close()
            }
            scanner.Q0(inputImage)
                .h { barcodes -> success(barcodes) }
                .f { exception ->
                    ScanLogHolder.log.warn(exception) { describeBarcodeFailure() }
                    imageProxy.close()
                }
        } ?: imageProxy.close()
    }

    private fun describeBarcodeValue(barcodeValue: String?) = "camera barcode analysis success barcode.rawValue==${barcodeValue}"

    private fun describeBarcodeResult(barcodes: List<nc.a_2>) = "camera barcode success result=${barcodes}"

    private fun describeBarcodeFailure() = "camera barcode analysis fail result"

    /**
     * Calls after the first do nothing, since cameraProvider is null and ?. skips e.
     */
    private fun releaseCamera() {
        cameraProvider?.e()
        cameraProvider = null
    }

    private fun describeCameraInitFailure() = "Initialization of camera failed."

}
