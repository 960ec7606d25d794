// Renamed package `result` = EitherNet (com.slack.eithernet, in the pom): ApiResult, and @ApiResultCall = @DecodeErrorBody
// (as app.annotations.ApiCall); the norretor Stop/Trip/TripTimetable API copies (left out).
package result

typealias ApiResult<T, E> = com.slack.eithernet.ApiResult<T, E>
typealias ApiResultCall = com.slack.eithernet.DecodeErrorBody
