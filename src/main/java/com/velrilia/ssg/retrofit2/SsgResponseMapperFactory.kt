package com.velrilia.ssg.retrofit2

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Factory for [com.velrilia.ssg.retrofit2.SsgResponseMapper] instances
 *
 */
class SsgResponseMapperFactory() {

    private var errorConverter: Converter<ResponseBody, SsgHttpError>? = null

    private var errorConverterRetrofit: Retrofit? = null

    /**
     * Creates a [SsgResponseMapper], reusing the cached error converter
     */
    @Synchronized
    operator fun <T> get(retrofit: Retrofit): SsgResponseMapper<T> {
        // The converter is taken from the Retrofit passed in and cached. Later calls reuse
        // it only for the same Retrofit.
        if (errorConverter == null || errorConverterRetrofit !== retrofit) {
            errorConverter =
                retrofit.responseBodyConverter(SsgHttpError::class.java, arrayOfNulls(0))
            errorConverterRetrofit = retrofit
        }
        return SsgResponseMapper(errorConverter!!)
    }

}
