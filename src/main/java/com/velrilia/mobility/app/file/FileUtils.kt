/*
 * Writes raw bytes to a file in the app-specific external Downloads folder and resolves paths in
 * other app-specific external folders; storage failures reach callers as the unchecked
 * StorageException.
 */
package com.velrilia.mobility.app.file

import android.content.Context
import android.os.Environment
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {

    /**
     * Returns a file named [filename] in the app-specific external files directory [folder].
     */
    fun getExternalFile(context: Context, filename: String, folder: String): File {
        val externalDirectory = context.getExternalFilesDir(folder)
        return File(externalDirectory, filename)
    }

    fun saveFile(context: Context, filename: String, fileContent: ByteArray): File {
        // Android returns null here when external storage is unavailable, so this null check and
        // the mount check together guard the write below.
        val location = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (location == null || Environment.getExternalStorageState(location) != Environment.MEDIA_MOUNTED) {
            throw StorageException("External (shared) media at ${location?.absolutePath} not mounted. Cannot save file there.")
        }
        val file = File(location, filename)

        // An existing file with the same name is truncated and overwritten; only IOException is
        // wrapped, with the original kept as the cause.
        try {
            FileOutputStream(file).use { fos ->
                BufferedOutputStream(fos).use { bos ->
                    bos.write(fileContent)
                    bos.flush()
                }
            }
        } catch (e: IOException) {
            throw StorageException("Failed writing to ${file.absolutePath}", e)
        }
        return file
    }

    class StorageException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
}
