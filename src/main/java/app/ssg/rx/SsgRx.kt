/*
 * Converts SsgResponse wrappers, either one at a time or inside RxJava Single and Observable
 * streams, into Result values. An SSG HTTP error becomes a Failure through the supplied mapper. A
 * response with a body becomes Success, and a response without a body becomes a Failure wrapping
 * HttpException. The stream variants also turn upstream errors into Failure items, so subscribers
 * never get onError from these operators.
 */
package app.ssg.rx

import com.velrilia.app.ssg.out.SsgErrorWrapper
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Observable
import io.reactivex.Single
import retry2.Result
import retrofit2.HttpException

fun <T : Any> Single<SsgResponse<T>>.resultSingle(
    ssgErrorMapper: (SsgHttpError) -> Throwable = { SsgErrorWrapper(it) }
): Single<Result<T>> {
    val mapSsgResponse: (SsgResponse<T>) -> Result<T> = {
        when {
            it.isSsgHttpError -> {
                // The !! assumes the flag means httpError is set; if it is not, the throw is
                // caught below and becomes a Failure.
                val e = it.httpError()!!
                Result.Failure(ssgErrorMapper(e))
            }
            else -> {
                val response = it.response()!!
                val item = response.body()
                when {
                    // A null body, as with a 204 response, falls through to the HttpException
                    // failure.
                    item != null -> Result.Success(item)
                    else -> Result.Failure(HttpException(response))
                }
            }
        }
    }
    // onErrorReturn also catches exceptions thrown while mapping, such as those from !! or the
    // mapper.
    return map(mapSsgResponse)
        .onErrorReturn { Result.Failure(it) }
}

fun <T : Any> Observable<SsgResponse<T>>.resultObservable(
    ssgErrorMapper: (SsgHttpError) -> Throwable = { SsgErrorWrapper(it) }
): Observable<Result<T>> {
    val mapSsgResponse: (SsgResponse<T>) -> Result<T> = {
        when {
            it.isSsgHttpError -> {
                val e = it.httpError()!!
                Result.Failure(ssgErrorMapper(e))
            }
            else -> {
                val response = it.response()!!
                val item = response.body()
                when {
                    item != null -> Result.Success(item)
                    else -> Result.Failure(HttpException(response))
                }
            }
        }
    }
    // On an Observable, the error is emitted as one final Failure item and the stream then
    // completes.
    val toFailure: (Throwable) -> Result<T> = { Result.Failure(it) }
    return map(mapSsgResponse)
        .onErrorReturn(toFailure)
}

/**
 * Nothing is caught here, so a null from httpError or response throws to the caller.
 */
fun <T : Any> SsgResponse<T>.toResult(ssgErrorMapper: (SsgHttpError) -> Throwable = { SsgErrorWrapper(it) }): Result<T> =
    when {
        isSsgHttpError -> {
            val e = httpError()!!
            val item = ssgErrorMapper(e)
            Result.Failure<T>(item)
        }
        else -> {
            val response = response()!!
            val item = response.body()
            when {
                item != null -> Result.Success(item)
                else -> Result.Failure(HttpException(response))
            }
        }
    }
