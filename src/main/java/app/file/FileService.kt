package app.file

import android.content.Context
import android.os.Environment
import java.io.File
import retry2.Result

/**
 * Errors come back inside the returned Result rather than being thrown. With checkIfFileExists
 * set, an existing file at the target location is returned as is, and its content is not compared
 * with the remote one.
 */
interface FileService {

    /**
     * Downloads a file from the given [url].
     *
     * This method downloads a file from the given [url] and saves it to the specified [filename]
     * in the given [context]. It also provides options to check if the file already exists
     * and to specify the [folder] where the file should be saved.
     *
     * @param url The URL of the file to download.
     * @param context The Android context to use for file operations.
     * @param filename The name of the file to save.
     * @param checkIfFileExists Whether to check if the file already exists before downloading.
     * @param folder The folder where the file should be saved. Defaults to [Environment.DIRECTORY_DOWNLOADS].
     * @param mimeType The mime type of the file
     *
     * @return A [Result] indicating success or failure, containing a [File] object on success,
     * or an exception on failure.
     */
    suspend fun downloadFile(
        url: String,
        context: Context,
        filename: String,
        checkIfFileExists: Boolean,
        folder: String = Environment.DIRECTORY_DOWNLOADS,
        mimeType: String? = null,
    ): Result<File>
}
