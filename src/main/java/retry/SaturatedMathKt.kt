package retry

/**
 * Saturated addition of two non-negative longs. If the sum overflows a [Long], [Long.MAX_VALUE] is returned,
 * otherwise, returns the result of the addition of the two values.
 */
public fun Long.saturatedAdd(other: Long): Long {
    // Only works for non-negative values
    require(this >= 0 && other >= 0) { "saturatedAdd is optimized for non-negative longs: $this + $other" }
    // Checking before adding avoids overflow. For example, (Long.MAX_VALUE - 1) + 5 returns
    // Long.MAX_VALUE.
    return if (this == 0L || other <= (Long.MAX_VALUE - this)) this + other else Long.MAX_VALUE
}
