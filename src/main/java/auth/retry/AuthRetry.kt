/*
 * Calls apiMethod with false and inspects the raw response. A response with a network part passes
 * through unchanged. A cache-only response is emitted and then followed by a second call with
 * true, whose result is kept only when successful and whose errors are swallowed. A response with
 * neither part passes through unchanged.
 */
package auth.retry

import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Observable
import io.reactivex.Single

fun <T> retryOnAuth(apiMethod: (Boolean) -> Single<SsgResponse<T>>): Observable<SsgResponse<T>> =
    apiMethod.invoke(false)
        .flatMapObservable { ssgResponse ->
            handleResponse(apiMethod, ssgResponse)
        }

private fun <T> handleResponse(
    apiMethod: (Boolean) -> Single<SsgResponse<T>>,
    ssgResponse: SsgResponse<T>
): Observable<SsgResponse<T>> {
    val authorized = ssgResponse.response()?.raw()?.networkResponse != null
    return if (authorized) {
        Observable.just(ssgResponse)
    } else {
        val isUnauthorized = ssgResponse.response()?.raw()?.cacheResponse != null

        if (isUnauthorized) {
            val initial = Observable.just(ssgResponse)
            val reloggedRetry = apiMethod.invoke(true)
                .toObservable()
                .filter { it.isAuthRequired() }
                .onErrorResumeNext(Observable.empty())

            // Subscribers can therefore get two responses: the cached one first, then the
            // successful retry.
            initial.concatWith(reloggedRetry)
        } else {
            Observable.just(ssgResponse)
        }
    }
}

private fun <T> SsgResponse<T>.isAuthRequired(): Boolean {
    val response = response()
    return response != null && response.isSuccessful
}
