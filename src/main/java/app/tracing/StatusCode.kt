/*
 * Outcome values passed to Span.setStatus; NoopSpan ignores whichever one it gets.
 */
package app.tracing

enum class StatusCode {
    UNSET,
    OK,
    ERROR,
}
