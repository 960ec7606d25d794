package journey2

/**
 * Logs every stored step under a header starting with [prefix].
 */
internal suspend fun ObviVioStepStorage.dump(logger: nu.a_2, prefix: String) {
    // The steps are loaded once, so the header count matches the lines listed.
    val steps = loadSteps()
    logger.o { "-- $prefix DUMP stored steps (${steps.size}) --" }
    steps.forEach { step -> logger.o { step.toString() } }
}
