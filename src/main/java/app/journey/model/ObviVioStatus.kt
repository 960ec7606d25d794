/*
 * Two-state status that a Journey holds as an optional field.
 */
package app.journey.model

public enum class ObviVioStatus {
  VALID,
  INVALID,
}
