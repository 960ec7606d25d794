/*
 * Builds the FileApi Retrofit client from a copy of the app's OkHttpClient that has its own disk
 * cache and points at the environment base URL.
 */
package app.api2

import app.file.FileApi
import retrofit2.Retrofit
import okhttp3.OkHttpClient
import okhttp3.Cache
import okhttp3.HttpUrl
import java.io.File

internal object ApiFactory {

    fun createApi(
        appOkHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        cacheDir: File
    ): FileApi {
        // newBuilder leaves the app client as it is; the cache is capped at 3 × 1024 × 1024 =
        // 3,145,728 bytes.
        val okHttpClient = appOkHttpClient.newBuilder()
            .cache(Cache(File(cacheDir, "http-cache-file"), (1024 * 1024 * 3).toLong()))
            .build()
        return retrofit2.Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseEnvironmentUrl)
            .build()
            .create(FileApi::class.java)
    }
}
