/*
 * Prepares a camera intent that saves its photo to a new JPEG file in the app's external pictures
 * directory. createImageCaptureIntent gets the file from the given provider, which defaults to the
 * timestamped helper, and passes the camera a FileProvider URI for it.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

@Throws(IOException::class)
fun Context.createTempImageFileChecked(): File =
    File.createTempFile(
        "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_",
        ".jpg",
        getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    )

/**
 * Returns the intent with its file so the caller can read the captured photo. Returns null when no
 * activity handles image capture or when the provider throws IOException, which is logged.
 */
fun Context.createImageCaptureIntent(
    authority: String,
    imageFileProvider: () -> File = this::createTimestampedImageFile
): Pair<Intent, File>? {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    return if (intent.resolveActivity(packageManager) != null) {
        val tempFile = try {
            imageFileProvider()
        } catch (exception: IOException) {
            logger.error(exception) { "Could not create temp image file for storing capture photo" }
            null
        }

        tempFile?.let {
            // The authority must match a FileProvider declared by the app, or no URI can be built
            // for the file.
            val uri = FileProvider.getUriForFile(this, authority, tempFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent to tempFile
        }
    } else {
        null
    }
}

fun Context.createTimestampedImageFile(): File = createTempImageFileChecked()
