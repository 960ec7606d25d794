/*
 * Downloads any given URL as a streamed body, which the caller must read and close.
 */
package com.velrilia.mobility.app.file

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileApi {
    @GET
    @Streaming
    suspend fun downloadLargeFile(
        @Url fileUrl: String,
    ): ResponseBody
}
