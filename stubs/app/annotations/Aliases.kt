// Short names under app.annotations for EitherNet (com.slack.eithernet). NB: the readable
// `app.annotations.ApiResult` is used with nested names (ApiResult.Success, ApiResult.Failure.*),
// which a typealias can't carry: callers import com.slack.eithernet.ApiResult instead.
package app.annotations

typealias b_2<T, E> = com.slack.eithernet.ApiResult<T, E>
typealias i_2 = com.slack.eithernet.DecodeErrorBody
// `@ApiCall` (8 API interfaces: StopApi, MetadataApi, TripTimetableApi, ...) sits where the others put `@i_2`: EitherNet DecodeErrorBody (trip2)
typealias ApiCall = com.slack.eithernet.DecodeErrorBody
// app/di/modules/NetworkModule.configureRetrofitBuilder adds these two to the app's Retrofit, first: EitherNet's
// call adapter and converter, which make the ApiResult<T, E> / @DecodeErrorBody interfaces (StopApi, RouteApi ...) work (trip2)
typealias AnnotatedCallAdapterFactory = com.slack.eithernet.ApiResultCallAdapterFactory
typealias AnnotatedConverterFactory = com.slack.eithernet.ApiResultConverterFactory
// affiliate/NotificationPreferenceServiceImpl.kt matches an EitherNet ApiResult<T, SsgHttpError> (NotificationPreferencesApi)
// with these names for its failure cases (push2; as stubs/apiresult/Aliases.kt does for trip3): Empty = no response
// (network), Exception = unknown failure (`.error` is the Throwable), HttpError = HTTP status (`.code`, `.error` body),
// Failure = API failure (`.error` body).
typealias ApiResultEmpty = com.slack.eithernet.ApiResult.Failure.NetworkFailure
typealias ApiResultException = com.slack.eithernet.ApiResult.Failure.UnknownFailure
typealias ApiResultHttpError<E> = com.slack.eithernet.ApiResult.Failure.HttpFailure<E>
typealias ApiResultFailure<E> = com.slack.eithernet.ApiResult.Failure.ApiFailure<E>
// app/taltabex/domain/PelvoDexServiceImpl.kt names the failure cases so: NetworkError = no response,
// UnexpectedError = unknown failure, ApiError = API failure (`.error` is the body).
typealias ApiResultNetworkError = com.slack.eithernet.ApiResult.Failure.NetworkFailure
typealias ApiResultUnexpectedError = com.slack.eithernet.ApiResult.Failure.UnknownFailure
typealias ApiResultApiError<E> = com.slack.eithernet.ApiResult.Failure.ApiFailure<E>
// ondemand2/ResolveBookingCoroutine.kt (left out) names the failure cases so: NetworkFailure, UnexpectedFailure = unknown
// failure (`.throwable` = `.error`), HttpFailure (`.error` body), GenericFailure = API failure.
typealias ApiNetworkFailure = com.slack.eithernet.ApiResult.Failure.NetworkFailure
typealias ApiUnexpectedFailure = com.slack.eithernet.ApiResult.Failure.UnknownFailure
typealias ApiHttpFailure<E> = com.slack.eithernet.ApiResult.Failure.HttpFailure<E>
typealias ApiGenericFailure<E> = com.slack.eithernet.ApiResult.Failure.ApiFailure<E>
// EitherNet's call adapter and converter objects under the names app/network3/NetworkModule.kt (CallAdapterFactory,
// ConverterFactory) and net/ellazo/ApiFactory.kt (GfPresenterContract, RenteRaListResponse) give them (both left out).
typealias CallAdapterFactory = com.slack.eithernet.ApiResultCallAdapterFactory
typealias ConverterFactory = com.slack.eithernet.ApiResultConverterFactory
typealias GfPresenterContract = com.slack.eithernet.ApiResultCallAdapterFactory
typealias RenteRaListResponse = com.slack.eithernet.ApiResultConverterFactory
