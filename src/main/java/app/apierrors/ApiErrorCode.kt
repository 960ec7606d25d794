/*
 * Maps numeric API error codes to named cases; fromCode returns null when no case has the code.
 */
package app.apierrors

enum class ApiErrorCode(val code: Int) {
  TRIP_REQUEST_LOCATIONS_TOO_CLOSE(1004),
  JOURNEY_ID_NOT_FOUND(50005),
  ;

  companion object {
    fun fromCode(code: Int): ApiErrorCode? {
      return entries.firstOrNull { it.code == code }
    }
  }
}
