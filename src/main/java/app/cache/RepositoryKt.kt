package app.cache

/**
 * Wraps this repository for coroutine callers by delegation.
 */
fun <T> Repository<T>.asSuspendRepository(): SuspendRepository<T> = DelegatingSuspendRepository(this)
