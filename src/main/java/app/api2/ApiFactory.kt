package app.api2

import app.file.FileApi
import fv.t_2
import pu.A_2
import pu.c_2
import pu.w
import java.io.File

internal object ApiFactory {

    fun createApi(
        appOkHttpClient: A_2,
        baseEnvironmentUrl: w,
        cacheDir: File
    ): FileApi {
        val okHttpClient = appOkHttpClient.newBuilder()
            .cache(c_2(File(cacheDir, "http-cache-file"), (1024 * 1024 * 3).toLong()))
            .build()
        return retrofit2.Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseEnvironmentUrl)
            .build()
            .create(FileApi::class.java)
    }
}
