/*
 * Streaming Retrofit call that fetches a raw file body from a full URL.
 */
package app.file

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileApi {
    @Streaming
    @GET
    suspend fun fetchFile(@Url fileUrl: String): ResponseBody
}
