/*
 * Downloads an image or PDF by URL, decodes it into a Bitmap off the main thread, and reports
 * placeholder, error or ready state through the three callbacks. setImage starts a download
 * coroutine, then setPDFImage picks a decoder by file extension, and on success computeImageState
 * derives the starting zoom and centre from a grid cell range in ImageSpecs. currentSpecs holds
 * the latest request and is checked again after the download, so an older request cannot show its
 * result. loadJob holds the render coroutine so that a new request cancels it, and resetSpecs
 * makes the current request run again.
 */
package app.di.session

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.coroutines.DispatcherSet
import app.file.FileService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retry2.Result
import java.io.File
import kotlin.math.min

class SubsamplingScaleImage(
    private val context: Context,
    private val lifecycleScope: CoroutineScope,
    private val fileService: FileService,
    private val onShowPlaceHolder: () -> Unit,
    private val onShowErrorView: () -> Unit,
    private val onShowImageView: (imageState: ScaleImageWrapper) -> Unit,
    private val dispatchers: DispatcherSet
) {
    /**
     * The screen size is read once, when this object is built, and is used as the target size for
     * the zoom.
     */
    private val screenWidth = context.resources.displayMetrics.widthPixels
    private val screenHeight = context.resources.displayMetrics.heightPixels

    private var currentSpecs: ImageSpecs? = null
    private var loadJob: Job? = null

    private val loadedSpecs = HashMap<ImageSpecs, Boolean>()

    /**
     * Splits the bitmap into an equal grid and covers the cells from topLeft to bottomRight, both
     * included. For example, a 1000x800 bitmap on a 4x4 grid gives 250x200 cells, and cells (1,1)
     * to (2,2) give a rect of 250..750 by 200..600 with centre (500,400). On a 1080x1920 screen
     * the scales are 2.16 and 4.8.
     */
    private fun computeImageState(bitmap: Bitmap, imageSpecs: ImageSpecs): ScaleImageWrapper {
        val wRatio = bitmap.width.toFloat() / imageSpecs.gridSize.columns
        val hRatio = bitmap.height.toFloat() / imageSpecs.gridSize.rows

        val (endX, endY) = imageSpecs.defaultVisibleRect.bottomRight.let {
            Pair((it.column + 1) * wRatio, (it.row + 1) * hRatio)
        }

        val (startX, startY) = imageSpecs.defaultVisibleRect.topLeft.let {
            Pair(it.column * wRatio, it.row * hRatio)
        }

        val targetRect = RectF(startX, startY, endX, endY)
        val centerX = (targetRect.left + targetRect.right) / 2f
        val centerY = (targetRect.top + targetRect.bottom) / 2f

        val targetPoint = Pair(centerX, centerY)

        val scaleX = screenWidth / (targetRect.right - targetRect.left)
        val scaleY = screenHeight / (targetRect.bottom - targetRect.top)

        // The smaller of the two scales keeps the whole target rect on screen.
        val maxScale = min(scaleX, scaleY)

        return ScaleImageWrapper(bitmap, maxScale, targetPoint)
    }

    private suspend fun renderBitmap(file: File) = withContext(dispatchers.defaultDispatcher) {
        runCatching {
            BitmapFactory.decodeFile(file.path)
        }
    }

    /**
     * Renders only page 0. With 420 dpi, the integer division gives 5, so a 612-point-wide page
     * becomes 3060 pixels wide.
     */
    private suspend fun renderPDFBitmap(pdfFile: File) = withContext(dispatchers.defaultDispatcher) {
        runCatching {
            PdfRenderer(
                ParcelFileDescriptor.open(
                    pdfFile,
                    ParcelFileDescriptor.MODE_READ_ONLY
                )
            )
                .use { renderer ->
                    renderer.openPage(0)
                        .use { page ->
                            withContext(dispatchers.default) {
                                // Scale factor is the integer ratio of screen density to 72 dpi
                                val width = context.resources.displayMetrics.densityDpi / 72 * page.width
                                val height = context.resources.displayMetrics.densityDpi / 72 * page.height

                                val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                                bitmap
                            }
                        }
                }
        }
    }

    /**
     * Clearing currentSpecs first stops the equality check in setImage from returning early, so
     * the same specs load again.
     */
    fun resetSpecs() {
        val specs = currentSpecs
        currentSpecs = null
        if (specs != null) setImage(specs)
    }

    fun setImage(imageSpecs: ImageSpecs) {
        if (imageSpecs == currentSpecs) return
        onShowPlaceHolder()
        // Only the render coroutine from an earlier request is held in loadJob, so only that step
        // is cancelled here.
        loadJob?.cancel()
        currentSpecs = imageSpecs
        // loadedSpecs is looked up by ImageSpecs equality. A true value skips the download after
        // the placeholder is shown.
        if (loadedSpecs[imageSpecs] == true) return
        lifecycleScope.launch(dispatchers.main) {
            val fileOut = fileService.downloadFile(
                imageSpecs.imageUrl, context,
                imageSpecs.imageUrl.substringAfterLast("/"), true
            )
            // A newer setImage call may have replaced currentSpecs while the download ran, and in
            // that case this result is dropped.
            if (currentSpecs == imageSpecs) {
                loadJob = setPDFImage(imageSpecs, fileOut)
            }
        }.invokeOnCompletion { markLoadFailed(imageSpecs, it) }
    }

    private fun setPDFImage(imageSpecs: ImageSpecs, fileOut: Result<File>) =
        lifecycleScope.launch(dispatchers.main) {
            when (fileOut) {
                is Result.Failure -> onShowErrorView()
                is Result.Success -> {
                    val fileType = fileOut.value.extension
                    val bitmap: Bitmap?
                    if (fileType.contains("pdf").not()) {
                        bitmap = renderBitmap(fileOut.value).getOrNull()
                    } else {
                        bitmap = renderPDFBitmap(fileOut.value).getOrNull()
                    }

                    // The bitmap is null when decodeFile cannot decode the file or when the render
                    // threw, since getOrNull turns a caught exception into null.
                    if (bitmap != null) {
                        onShowImageView(computeImageState(bitmap, imageSpecs))
                    } else {
                        onShowErrorView()
                    }
                }
            }
        }

    // Runs whenever the download job completes, whatever the outcome
    private fun markLoadFailed(
        imageSpecs: ImageSpecs,
        error: Throwable?
    ) {
        // Stores false for every completion, whether error is null or not.
        loadedSpecs[imageSpecs] = false
    }
}
