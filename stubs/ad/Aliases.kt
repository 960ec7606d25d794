// Short names of EitherNet (com.slack.eithernet).
package ad

typealias b_2<T, E> = com.slack.eithernet.ApiResult<T, E>
typealias i_2 = com.slack.eithernet.DecodeErrorBody
