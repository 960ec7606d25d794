package app.passcode

import app.reflect.JsonClass

@JsonClass(generateAdapter = false)
enum class LockState {
  PASSCODE_BLOCK,
  SOFT_BLOCK,
  UNKNOWN,
}
