/*
 * Converts Retrofit RxJava2 results into Result: a present body becomes Success, anything else
 * Failure.
 */
package retry2

import io.reactivex.Single
import retrofit2.HttpException

fun <T> Single<retrofit2.adapter.rxjava2.Result<T>>.mapToResult(): Single<Result<T>> = this.map { result: retrofit2.adapter.rxjava2.Result<T> ->
	val response = result.response()
	if (response != null) {
		val body = response.body()
		// A response without a body, such as an error status, fails with HttpException.
		if (body != null)
			Result.Success(body)
		else
			Result.Failure<T>(HttpException(response))
	} else {
		Result.Failure<T>(result.error()!!)
	}
}
