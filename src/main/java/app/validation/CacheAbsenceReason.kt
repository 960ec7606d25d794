/*
 * Lists, as singleton cases, why no cached validation object exists.
 */
package app.validation

sealed class CacheAbsenceReason {
    data object NeverSynced : CacheAbsenceReason()
    data object Expired : CacheAbsenceReason()
    data object Unavailable : CacheAbsenceReason()
}
