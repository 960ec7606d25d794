package account

/**
 * Shared by the account view model for state changes and load failures.
 */
object AccountLogger {
  val logger = nu.c_2.a { }
}
