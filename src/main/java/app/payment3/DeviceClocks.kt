/*
 * Declares a timing contract that exposes a timeout and a delay, both in milliseconds.
 */
package app.payment3

interface TimingConfig {
    fun timeoutMillis(): Long
    fun delayMillis(): Long
}
