/*
 * Two-valued state stored on every Account, marking whether migration is required.
 */
package app.account2

enum class MigrationStatus {
  REQUIRED,
  NOT_REQUIRED,
}
