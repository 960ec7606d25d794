/*
 * Callbacks the presenter uses to go back or show messages and dialogs.
 */
package app.affiliate2

import androidx.annotation.StringRes

interface AffiliateProgramNavigation {
  fun onBack()
  fun showMessage(message:String)
  fun showInfoDialog(@StringRes titleResId: Int, @StringRes messageResId: Int)
}
