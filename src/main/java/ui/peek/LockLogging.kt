package ui.peek

import app.coroutines.currentTraceId
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext

/**
 * Runs [block] holding [mutex], logging when the lock is taken and released (BottomSheetManager's sheet changes).
 */
internal suspend inline fun <T> withLockLogging(mutex: Mutex, block: () -> T): T {
    val from = coroutineContext.currentTraceId()
    logger.debug(TakeLockMessage(from, mutex))
    return mutex.withLock { block() }.also { logger.debug(ReleaseLockMessage(from, mutex)) }
}
