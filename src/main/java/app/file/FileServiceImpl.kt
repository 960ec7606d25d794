/*
 * Downloads a file through FileApi into the location FileUtils picks, running on the injected
 * dispatcher. downloadFile can return an existing file early, rejects a response whose content
 * type differs from mimeType, then streams the body to disk in 8 KiB reads. Any thrown error
 * becomes Result.Failure, and the written file becomes Result.Success.
 */
package app.file

import android.content.Context
import com.velrilia.mobility.app.file.FileUtils
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import okio.source
import retry2.Result

/**
 * dispatcher defaults to Dispatchers.IO, which moves the blocking network reads and disk writes
 * off the caller's thread.
 */
class FileServiceImpl(
    private val fileApi: FileApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FileService {

    override suspend fun downloadFile(
        url: String,
        context: Context,
        filename: String,
        checkIfFileExists: Boolean,
        folder: String,
        mimeType: String?
    ): Result<File> =
        withContext(dispatcher) {
            // runCatching catches every exception below, including the mime mismatch and a
            // rethrown copy failure, for mapping at the end.
            runCatching {
                // Get file by filename and saved-folder from file utils.
                // This will be used to check if already downloaded or not
                val file = FileUtils.getExternalFile(context, filename, folder)

                // If file exists and check enabled then return
                if (checkIfFileExists && file.exists()) {
                    return@runCatching file
                }

                // Fetch ResponseBody
                val response: ResponseBody = fileApi.fetchFile(url)

                // The check is an exact string compare: "application/pdf; charset=utf-8" fails
                // against "application/pdf", and a missing Content-Type header always fails.
                mimeType?.let {
                    val contentType = response.contentType()?.toString()
                    if (contentType != mimeType) {
                        // The body is closed by hand here because the use block below does not
                        // wrap it yet.
                        response.close()
                        throw IOException("File mime type does not match with $mimeType")
                    }
                }

                // Save file size
                val fileSize = response.contentLength()

                // Get InputStream and create BufferedSource
                val inputStream = response.byteStream()
                val bufferedSource = inputStream.source().buffer()

                // A read or write failure is kept and rethrown once both streams are closed
                var copyException: IOException? = null

                // Write inputStream into local file
                bufferedSource.use {
                    file.sink().buffer().use { bufferedFileSink ->
                        val bufferSize = 8 * 1024L
                        // fileSize is -1 when the server sends no length, so the count is only
                        // logged.
                        var totalRead = 0L
                        var readCount: Long

                        try {
                            while (bufferedSource.read(
                                    bufferedFileSink.buffer,
                                    bufferSize
                                ).also { readCount = it } != -1L
                            ) {
                                // Writes full segments to the file on each pass, so memory stays
                                // near one read.
                                bufferedFileSink.emitCompleteSegments()
                                totalRead += readCount
                                UnitHolder.unitLogger.debug { "file download: $totalRead of $fileSize" }
                            }
                        } catch (e: IOException) {
                            // Keeping the error here lets both use blocks close their streams
                            // before it is rethrown.
                            copyException = e
                        }
                    }
                }
                copyException?.let {
                    // Deletes the partial file so a later checkIfFileExists call cannot return it.
                    file.delete()
                    throw it
                }

                file
            }
        }.let { result ->
            val file = result.getOrNull()
            // A successful run always holds a non-null File, so only a failure reaches the else
            // branch.
            if (file != null) {
                Result.Success(file)
            } else {
                Result.Failure(
                    result.exceptionOrNull() ?: IOException("File could not be downloaded")
                )
            }
        }
}
