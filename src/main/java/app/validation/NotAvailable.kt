/*
 * Lookup result case that carries only the validation type it concerns.
 */
package app.validation

import validation.ValidationType

data class NotAvailable(val type: ValidationType) : ValidationObjectSource.LookupResult
