/*
 * Delay in milliseconds before retrying; only code in this module can construct instances.
 */
package retry

@JvmInline
value class RetryInstruction internal constructor(val delayMillis: Long)
