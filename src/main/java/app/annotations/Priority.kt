/*
 * Declares an annotation that carries a single integer value.
 */
package app.annotations

annotation class Priority(val value: Int)
