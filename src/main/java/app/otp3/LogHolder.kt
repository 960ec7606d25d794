package app.otp3

import nu.c_2

/**
 * The one logger for this package; OtpPresenter logs every state and effect here.
 */
object LogHolder {
  val logger = c_2.a {}
}
