/*
 * Converts RxJava2 Retrofit call results into Result values: a response with a body becomes
 * Success, and a bodiless response becomes Failure wrapping an HttpException.
 */
package app.topup

import io.reactivex.Single
import retry2.Result
import retrofit2.HttpException
import retrofit2.adapter.rxjava2.Result as ApiResponse

fun <T> Single<ApiResponse<T>>.mapToResults(): Single<Result<T>> {
    return map { response ->
        response.toResult()
    }
}

fun <T> ApiResponse<T>.toResult(): Result<T> {
    val response = response()
    if (response != null) {
        val body: T? = response.body()
        // Retrofit gives a null body for non-2xx responses, so error statuses end up here too.
        if (body == null) {
            return Result.Failure(HttpException(response))
        }
        return Result.Success(body)
    }
    // Without a response the call failed before reaching the server
    return Result.Failure(error()!!)
}
