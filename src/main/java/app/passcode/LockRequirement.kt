/*
 * Two-value enum that Moshi handles by constant name, without a generated adapter.
 */
package app.passcode

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LockRequirement {
  REQUIRED,
  NOT_REQUIRED,
}
