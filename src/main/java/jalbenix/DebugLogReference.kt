package jalbenix

private class DebugLogReference(private val logger: nu.a_2) : (() -> Any?) -> Unit {

    override fun invoke(message: () -> Any?) {
        // The message lambda is passed on without being called here.
        logger.debug(message)
    }
}
