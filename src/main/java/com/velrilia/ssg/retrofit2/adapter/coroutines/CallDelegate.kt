package com.velrilia.ssg.retrofit2.adapter.coroutines

import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A [Call] of one type backed by a [proxy] call of another: cancellation, state and the request
 * are the proxy's; subclasses map the result in [enqueueImpl] and copy themselves in [cloneImpl].
 */
internal abstract class CallDelegate<TIn, TOut>(
    protected val proxy: Call<TIn>
) : Call<TOut> {
    /**
     * Blocking calls are not mapped; the suspend adapter only enqueues.
     */
    override fun execute(): Response<TOut> = throw UnsupportedOperationException("Use enqueue")

    final override fun enqueue(callback: Callback<TOut>) = enqueueImpl(callback)

    final override fun clone(): Call<TOut> = cloneImpl()

    override fun cancel() = proxy.cancel()

    override fun request(): Request = proxy.request()

    override fun isExecuted(): Boolean = proxy.isExecuted

    override fun isCanceled(): Boolean = proxy.isCanceled

    abstract fun enqueueImpl(callback: Callback<TOut>)

    abstract fun cloneImpl(): Call<TOut>
}
