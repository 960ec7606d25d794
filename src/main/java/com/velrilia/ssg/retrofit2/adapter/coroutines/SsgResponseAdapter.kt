/*
 * Tells Retrofit to convert the HTTP body as `type`, not as SsgResponse, and wraps each resulting
 * call so callers receive SsgResponse values built by the mapper.
 */
package com.velrilia.ssg.retrofit2.adapter.coroutines

import com.velrilia.ssg.retrofit2.SsgResponse
import com.velrilia.ssg.retrofit2.SsgResponseMapper
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

class SsgResponseAdapter(
    private val type: Type,
    private val mapper: SsgResponseMapper<Type>,
    private val annotations: Array<Annotation>
) : CallAdapter<Type, Call<SsgResponse<Type>>> {
    override fun responseType(): Type {
        return type
    }

    /**
     * Each adapted call gets its own delegate, while all of them share this adapter's mapper and
     * annotations.
     */
    override fun adapt(call: Call<Type>): Call<SsgResponse<Type>> {
        return SsgResponseCallDelegate(call, mapper, annotations)
    }
}
