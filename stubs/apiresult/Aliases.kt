// Names under `apiresult` for EitherNet's (com.slack.eithernet) ApiResult failure cases, as favorites/FavoriteRepository.kt and
// trip/TripServiceImpl.kt use them in a `when` over an EitherNet ApiResult<T, SsgHttpError> (trip3). Their members are EitherNet's:
// `.error` (the IOException / SsgHttpError body / Throwable) and HttpFailure's `.code`.
package apiresult

typealias ApiResultNetworkError = com.slack.eithernet.ApiResult.Failure.NetworkFailure
typealias ApiResultHttpError<E> = com.slack.eithernet.ApiResult.Failure.HttpFailure<E>
typealias ApiResultSsgError<E> = com.slack.eithernet.ApiResult.Failure.ApiFailure<E>
typealias ApiResultUnknownError = com.slack.eithernet.ApiResult.Failure.UnknownFailure
