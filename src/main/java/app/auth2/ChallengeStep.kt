/*
 * Closed set of four challenge kinds; each is a singleton, compared by identity.
 */
package app.auth2

sealed interface ChallengeStep {
  object SmsCode : ChallengeStep
  object Totp : ChallengeStep
  object Email : ChallengeStep
  object Password : ChallengeStep
}
