/*
 * Block kinds an Account can report through its nullable blockedType field.
 */
package app.account2

enum class BlockedType {
  PASSCODE_BLOCK,
  SOFT_BLOCK,
  UNKNOWN
}
