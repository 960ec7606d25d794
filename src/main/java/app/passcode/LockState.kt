/*
 * Three-value enum, UNKNOWN included, that Moshi maps by constant name without a generated
 * adapter.
 */
package app.passcode

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LockState {
  PASSCODE_BLOCK,
  SOFT_BLOCK,
  UNKNOWN,
}
