/*
 * Repeats a Single of Result with growing delays while failures pass a caller predicate, and adds
 * helpers for reading and transforming Result. Each source emission is logged and sets a shared
 * flag. repeatWhen reads that flag to decide whether to resubscribe. Only the last emission
 * reaches the caller.
 */
package retry2

import io.reactivex.Single
import io.reactivex.Flowable
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import org.reactivestreams.Publisher

@JvmField
val backoffDelay = { i: Int -> delayForAttempt(i) }

// Resubscribes to the source while it emits retriable failures, waiting before each new attempt.
fun <T> Single<Result<T>>.retryWithBackoff(
    logger: (String) -> Unit = {},
    maxRetries: Int = 2,
    delaySelector: (Int) -> Pair<Long, TimeUnit> = backoffDelay,
    shouldRetry: (Throwable) -> Boolean  // Predicate for retry condition.
): Single<Result<T>> = Single.defer {

	// Created inside defer, so each subscriber gets its own flag; false makes takeWhile complete
	// the repeat signal, which ends repeating.
	val retriable = AtomicBoolean()

	// Repeat requests are numbered 1 to maxRetries+1; the last number maps to an empty publisher
	// and the range ends, so repeating stops.
	val logRetrySignal = {
		retry: Flowable<Any> ->
		fun retryAfterDelay(retryAttempt: Int): Publisher<Long> =
			(if (retryAttempt <= maxRetries) {
				val (time, timeUnit) = delaySelector(retryAttempt)
				val retryMessage = "Time: ${Date(System.currentTimeMillis())}. Retrying in $time $timeUnit.."
				logger(retryMessage)
				Flowable.timer(time, timeUnit)
			} else
				Flowable.empty<Long>())
			.doOnComplete {
				if (retryAttempt > maxRetries)
					logger("Max retry-count reached (${maxRetries}), no more retries")
			}

		retry
			.takeWhile { retriable.get() }
			.zipWith(Flowable.range(1, maxRetries + 1)) { _: Any, retryCount: Int -> retryCount }
			.concatMap(::retryAfterDelay)
			.doOnNext {
				val retryNowMessage = "Time: ${Date(System.currentTimeMillis())}. Retrying now!"
				logger(retryNowMessage)
			}
	}

	val d = this
		.doOnSuccess { result: Result<T> ->
			logger("Source emits: $result")
			retriable.set(
				if (result is Result.Failure)
					shouldRetry(result.exception).also { logger("isRetriableFailure: $it") }
				else
					false
			)
		}
		.repeatWhen(logRetrySignal)

	// Keeps only the final attempt's Result and drops earlier emissions.
	d.takeLast(1).singleOrError()
}

@Suppress("UNCHECKED_CAST")
fun <R> Result.Failure<*>.cast(): Result.Failure<R> = this as Result.Failure<R>

fun <T> Result<T>.successOrNull(): T? =  when (this) {
	is Result.Success -> this.value
    is Result.Failure -> null
}

/**
 * The value of a Success, else what onFailure makes of the Failure's exception.
 */
inline fun <T> Result<T>.getOrElse(onFailure: (Throwable) -> T): T = when (this) {
	is Result.Success -> value
	is Result.Failure -> onFailure(exception)
}

/**
 * A Success with its value transformed; a Failure keeps its exception.
 */
inline fun <T, R> Result<T>.map(transform: (T) -> R): Result<R> = when (this) {
	is Result.Success -> Result.Success(transform(value))
	is Result.Failure -> Result.Failure(exception)
}

/**
 * Waits 3^i seconds: attempt 1 waits 3 s, attempt 2 waits 9 s.
 */
fun delayForAttempt(i: Int) = Pair(3f.pow(i).toLong(), TimeUnit.SECONDS)
