/*
 * Asks the user to confirm sign-out in a dialog and suspends until they choose. Confirming calls
 * the sign-out service and then restarts the activity, while the cancel button or dismissing the
 * dialog yields Cancelled. The dialog is built and shown on the main dispatcher, and cancelling
 * the waiting coroutine dismisses it.
 */
package app.signout2

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.coroutines.DispatcherSet
import app.resources.ResourceIds
import app.signout2.SignOutFlow.SignOutResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retry2.Result

class UserSignOutUseCaseImpl(
  private val signOutService: SignOutService,
  private val dispatchers: DispatcherSet
) : SignOutFlow {

  override suspend fun runSignOut(activity: AppCompatActivity): SignOutResult =
    withContext(dispatchers.main) {
      return@withContext suspendCancellableCoroutine { continuation ->
        val dialog =
          AlertDialog.Builder(activity).apply {
            setMessage(ResourceIds.account_logout_d_confirmation_dialog_text)
            setPositiveButton(ResourceIds.account_logout_d_confirmation_dialog_confirm_action_title) { dialogInterface, _ ->
              activity.lifecycleScope.launch {
                dialogInterface.dismiss()

                // Runs in the activity's lifecycleScope rather than in the waiting coroutine, so
                // its lifetime follows the activity.
                val result = signOutService.userSignout()

                when (result) {
                  is Result.Failure -> {
                    continuation.resume(SignOutResult.SignOutFailed(result.exception), null)
                  }
                  is Result.Success -> {
                    continuation.resume(SignOutResult.Success, null)
                  }
                }

                // Restart the activity with its original intent
                activity.finish()
                // The result is handed to the caller before this restart, whether sign-out
                // succeeded or failed.
                activity.startActivity(activity.intent)
              }
            }
            setNegativeButton(ResourceIds.account_logout_d_confirmation_dialog_cancel_action_title) {
              d,
              _ ->
              d.dismiss()
              continuation.resume(SignOutResult.Cancelled, null)
            }
            // A back press or a tap outside cancels the dialog, and this reports it the same way
            // as the cancel button.
            setOnCancelListener {
              continuation.resume(SignOutResult.Cancelled, null)
            }
          }
        val alert = dialog.create()
        alert.show()

        continuation.invokeOnCancellation { alert.dismiss() }
      }
    }
}
