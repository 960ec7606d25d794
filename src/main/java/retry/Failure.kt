/*
 * Wraps the reason an attempt failed, as passed to retry policies.
 */
package retry

class Failure<T>(val reason: T)
