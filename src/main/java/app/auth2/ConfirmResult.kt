/*
 * Three stateless outcomes of a confirmation step; a when over them needs no else branch.
 */
package app.auth2

sealed class ConfirmResult {
  object Confirmed : ConfirmResult()
  object Failed : ConfirmResult()
  object Resent : ConfirmResult()
}
