/*
 * Lets Retrofit service methods declared to return Call<SsgResponse<X>> be adapted, and returns
 * null for every other return type so Retrofit moves on to its next factory. For a match, it takes
 * X as the body type, fetches a mapper from the shared SsgResponseMapperFactory and hands both,
 * with the method's annotations, to a new SsgResponseAdapter. Instances come only from create().
 */
package com.velrilia.ssg.retrofit2.adapter.coroutines

import com.velrilia.ssg.retrofit2.SsgResponse
import com.velrilia.ssg.retrofit2.SsgResponseMapperFactory
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class SsgCoroutinesResponseAdapterFactory private constructor() : CallAdapter.Factory() {

    private val ssgResponseMapperFactory = SsgResponseMapperFactory()

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): SsgResponseAdapter? =
        if (getRawType(returnType) != Call::class.java) {
            null
        } else {
            // For Call<SsgResponse<Ticket>>, callType is SsgResponse<Ticket>, and a wildcard
            // argument resolves to its upper bound.
            val callType = getParameterUpperBound(0, returnType as ParameterizedType)
            if (getRawType(callType) != SsgResponse::class.java) {
                null
            } else {
                // Continuing the example, responseType is Ticket, the type Retrofit will convert
                // the body into.
                val responseType = getParameterUpperBound(0, callType as ParameterizedType)
                val mapper = ssgResponseMapperFactory.get<Type>(retrofit)
                SsgResponseAdapter(responseType, mapper, annotations)
            }
        }

    companion object {
        fun create(): SsgCoroutinesResponseAdapterFactory {
            return SsgCoroutinesResponseAdapterFactory()
        }
    }
}
