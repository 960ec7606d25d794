package app.coroutine

/**
 * Marker value returned by a suspending function that has suspended instead of producing a result.
 */
public val COROUTINE_SUSPENDED: Any
    get() = CoroutineState.COROUTINE_SUSPENDED
