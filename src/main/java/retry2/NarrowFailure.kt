package retry2

/**
 * The same failure as a Result of another value type (a failure carries no value), e.g. a failed
 * search returned where a stream of results is expected. Written from its callers
 * (app/norretor/stop/SuggestedStopsUseCaseImpl, app/norretor/route2/SuggestedRoutesUseCaseImpl).
 */
fun <T> Result.Failure<*>.narrowFailure(): Result<T> = Result.Failure(exception)
