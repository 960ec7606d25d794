// Short names under `network` for EitherNet (com.slack.eithernet), as the ttools API interfaces import them
// (ObviVioApi, PlanApi ...): ApiResult<T, E> and the @NetworkCall marker (= @DecodeErrorBody, as app.annotations.ApiCall).
package network

typealias ApiResult<T, E> = com.slack.eithernet.ApiResult<T, E>
typealias NetworkCall = com.slack.eithernet.DecodeErrorBody
// `@ApiResultCall` on the account/event API interfaces (AffiliateProgramApi, NotificationPreferencesApi, EventApi; left out): EitherNet DecodeErrorBody too (r1)
typealias ApiResultCall = com.slack.eithernet.DecodeErrorBody
