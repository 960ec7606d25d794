/*
 * Two-valued state: a thing is either valid or invalid, with no third case.
 */
package app.status

enum class ValidityState { VALID, INVALID }
