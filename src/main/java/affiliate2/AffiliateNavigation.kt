/*
 * Callbacks a participation screen uses to navigate, confirm and report.
 */
package affiliate2

interface AffiliateNavigation {
  fun goBack()
  fun showLeaveProgramDialog(titleResId: Int, messageResId: Int)
  fun showMessage(message: String)
  fun confirmLeave(onConfirmed: () -> Unit)
}
