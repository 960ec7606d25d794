/*
 * Navigation callbacks that OtpPresenter calls from rendered effects, while its toolbar back arrow
 * calls onDismiss.
 */
package app.otp3

interface OtpNavigation {
  fun onDismissed()

  fun openInbox()

  fun close()

  fun done()

  fun openHelp()

  fun openLogin()
  fun onDismiss()
  fun openSupport()
}
