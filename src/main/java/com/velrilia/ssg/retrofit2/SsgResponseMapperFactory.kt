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

    /**
     * Creates a [SsgResponseMapper], reusing the cached error converter
     */
    operator fun <T> get(retrofit: Retrofit): SsgResponseMapper<T> {
        // The converter is taken from the first Retrofit passed in and cached. Later calls reuse
        // it, even with a different Retrofit.
        if (errorConverter == null) {
            errorConverter =
                retrofit.responseBodyConverter(SsgHttpError::class.java, arrayOfNulls(0))
        }
        return SsgResponseMapper(errorConverter!!)
    }

}
