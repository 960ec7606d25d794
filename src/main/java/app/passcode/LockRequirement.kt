package app.passcode

import app.reflect.JsonClass

@JsonClass(generateAdapter = false)
enum class LockRequirement {
  REQUIRED,
  NOT_REQUIRED,
}
