/*
 * Password field errors, each holding a string resource id for its message.
 */
package account2

import app.resources.ResourceIds

sealed class ValidationError(val textRes: Int) {

  object Empty : ValidationError(ResourceIds.error_field_required)

  object TooShort : ValidationError(ResourceIds.error_password_too_short)
}
