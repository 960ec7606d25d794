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
        val okHttpClient = appOkHttpClient.A()
            .d(c_2(File(cacheDir, "http-cache-file"), (1024 * 1024 * 3).toLong()))
            .c()
        return t_2.b_2()
            .g(okHttpClient)
            .d(baseEnvironmentUrl)
            .e()
            .b(FileApi::class.java)
    }
}
