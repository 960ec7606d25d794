/*
 * Lookup result case holding just the validation type it refers to.
 */
package app.validation

import validation.ValidationType

data class NotSupported(val type: ValidationType) : ValidationObjectSource.LookupResult
