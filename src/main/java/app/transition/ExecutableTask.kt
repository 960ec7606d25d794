/*
 * A single-method task that can be written as a lambda.
 */
package app.transition

internal fun interface ExecutableTask {
    fun execute()
}
