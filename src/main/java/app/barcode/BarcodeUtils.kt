package app.barcode

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Encodes the string as a black and white barcode [Bitmap].
 * Returns `null` if the content cannot be encoded in the given format.
 */
suspend fun String.encodeAsBitmap(
    width: Int,
    height: Int,
    format: BarcodeFormat,
): Bitmap? = withContext(Dispatchers.Default) {
    // MultiFormatWriter throws IllegalArgumentException or WriterException for unusable content, format or size; that
    // becomes a null result instead of a crash.
    val matrix: BitMatrix = try {
        MultiFormatWriter().encode(this@encodeAsBitmap, format, width, height, null)
    } catch (e: IllegalArgumentException) {
        return@withContext null
    } catch (e: WriterException) {
        return@withContext null
    }
    // The matrix can be larger than the requested width and height, so the pixel array and bitmap
    // follow the matrix size.
    val matrixWidth = matrix.width
    val matrixHeight = matrix.height
    val pixels = IntArray(matrixWidth * matrixHeight)
    for (y in 0 until matrixHeight) {
        // Pixels are stored row by row, so pixel (x, y) sits at y * matrixWidth + x. For example,
        // (2, 1) in a 10-wide matrix is index 12.
        val offset = y * matrixWidth
        for (x in 0 until matrixWidth) {
            pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
        }
    }
    // The stride equals matrixWidth because the pixel array has no padding between rows.
    Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888).apply {
        setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)
    }
}

/**
 * Generates pretty [androidx.core.graphics.drawable.RoundedBitmapDrawable] with rounded corners. Use sparingly as this has
 * big costs in terms of memory and computation hence the method being a 'suspend' method.
 * Might return `null` if the code could not be encoded as a barcode.
 */
suspend fun encodeAsPrettyDrawable(
    resources: Resources,
    code: String,
    widthPx: Int,
    heightPx: Int,
    format: BarcodeFormat,
    @DimenRes radius: Int = R.dimen.barcode_corner_radius,
): Drawable? {
    // The heavy encoding runs on Dispatchers.Default inside encodeAsBitmap; only the drawable
    // wrapping happens on the caller's thread.
    val bitmap = code.encodeAsBitmap(widthPx, heightPx, format)
    return bitmap?.let {
        RoundedBitmapDrawableFactory.create(resources, it).also { drawable ->
            drawable.cornerRadius = resources.getDimensionPixelSize(radius).toFloat()
        }
    }
}

/**
 * Upper-casing with Locale.US keeps case folding independent of the device language, so "qr" and
 * "QR" map the same. Unknown names give null.
 */
fun String.barcodeFormatOrNull(): BarcodeFormat? =
    when (uppercase(Locale.US)) {
        "PDF417" -> BarcodeFormat.PDF_417
        "DATA_MATRIX" -> BarcodeFormat.DATA_MATRIX
        "QR" -> BarcodeFormat.QR_CODE
        "AZTEC" -> BarcodeFormat.AZTEC
        else -> null
    }

/**
 * A null receiver does nothing. A value of 1f forces full brightness for this window; -1f hands
 * brightness back to the system setting.
 */
fun Activity?.setBrightnessMax(isMax: Boolean) {
    if (this != null) {
        val layout = window.attributes
        if (isMax) {
            layout.screenBrightness = 1f
        } else {
            layout.screenBrightness = -1f
        }
        // Assigning the attributes back is what makes the window apply the new brightness.
        window.attributes = layout
    }
}
