package app.tapcard.activities

/**
 * A Kotlin object, so its logger is created once on first access.
 */
object DebugLog {

    val logger = nu.c_2.a {}
}
