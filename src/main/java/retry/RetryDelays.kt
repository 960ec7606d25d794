package retry

/**
 * An instruction that stops the retry.
 */
val infinite = RetryInstruction(delayMillis = -1)

/**
 * An instruction that continues the retry with no delay; the previous delay is set to zero.
 */
val immediate = RetryInstruction(delayMillis = 0)

/**
 * Equals immediate, because both hold a delay of 0.
 */
private val zero = RetryInstruction(delayMillis = 0)
