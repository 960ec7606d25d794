/*
 * Verification outcome: pending, verified, or one of four Rejected reasons that can be matched as
 * a group.
 */
package app.auth2

sealed class VerifyResult {
  object Pending : VerifyResult()
  object Verified : VerifyResult()
  sealed class Rejected : VerifyResult() {
    object Blocked : Rejected()
    object Expired : Rejected()
    object Invalid : Rejected()
    object TooMany : Rejected()
  }
}
