package retry2

import gv.d_2
import io.reactivex.A_2
import retrofit2.HttpException

fun <T> A_2<d_2<T>>.mapToResult(): A_2<Result<T>> = this.map { result: d_2<T> ->
	val response = result.response()
	if (response != null) {
		val body = response.body()
		// A response without a body becomes a Failure carrying an HttpException, so shouldRetry
		// can inspect it.
		if (body != null)
			Result.Success(body)
		else
			Result.Failure<T>(HttpException(response))
	} else {
		// Without a response, b() must be non-null or !! throws.
		Result.Failure<T>(result.error()!!)
	}
}
