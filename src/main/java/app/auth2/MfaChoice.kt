/*
 * Three second-factor options; a when over them needs no else branch.
 */
package app.auth2

sealed interface MfaChoice {
  object Authenticator : MfaChoice
  object Recovery : MfaChoice
  object Sms : MfaChoice
}
