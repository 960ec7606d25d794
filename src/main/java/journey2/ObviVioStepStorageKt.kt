package journey2

import mu.KLogger

/**
 * Logs every stored step under a header starting with [prefix].
 */
internal suspend fun ObviVioStepStorage.dump(logger: KLogger, prefix: String) {
    // The steps are loaded once, so the header count matches the lines listed.
    val steps = loadSteps()
    logger.debug { "-- $prefix DUMP stored steps (${steps.size}) --" }
    steps.forEach { step -> logger.debug { step.toString() } }
}
