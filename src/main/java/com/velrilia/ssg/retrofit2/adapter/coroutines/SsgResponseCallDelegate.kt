/*
 * Wraps a Retrofit call so that enqueueing it yields SsgResponse<T> instead of the raw body. Every
 * HTTP response from the proxy passes through the mapper with the method annotations and is
 * delivered as a successful Response. Transport failures and mapper exceptions both reach
 * onFailure. Timeout and cloning forward to the proxy.
 */
package com.velrilia.ssg.retrofit2.adapter.coroutines

import com.velrilia.ssg.retrofit2.SsgResponse
import com.velrilia.ssg.retrofit2.SsgResponseMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okio.Timeout

internal class SsgResponseCallDelegate<T : Any>(
    proxy: Call<T>,
    private val mapper: SsgResponseMapper<T>,
    private val annotations: Array<Annotation>
) : CallDelegate<T, SsgResponse<T>>(proxy) {
    override fun enqueueImpl(callback: Callback<SsgResponse<T>>) {
        proxy.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, throwable: Throwable) {
                // Reports the delegate, not the inner call, so the callback sees the Call it
                // enqueued.
                callback.onFailure(this@SsgResponseCallDelegate, throwable)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                try {
                    // Retrofit calls onResponse for error statuses too, so the mapper decides how
                    // a non-2xx response becomes an SsgResponse.
                    val response = mapper.map(response, annotations)
                    callback.onResponse(
                        this@SsgResponseCallDelegate,
                        Response.success(response)
                    )
                } catch (e: Exception) {
                    // An exception from the mapper becomes a failure instead of escaping into the
                    // proxy's callback.
                    callback.onFailure(this@SsgResponseCallDelegate, e)
                }
            }
        })
    }

    override fun timeout(): Timeout {
        return proxy.timeout()
    }

    override fun cloneImpl(): SsgResponseCallDelegate<T> {
        // Clones the proxy so the copy can be executed again, keeping the same mapper and
        // annotations.
        return SsgResponseCallDelegate(proxy.clone(), mapper, annotations)
    }
}
