/*
 * Contract that turns a Result with a nullable value into a RetryResult.
 */
package app.retry2

interface ResultEvaluator<R : Any> {
    fun evaluate(result: Result<R?>): RetryResult
}
