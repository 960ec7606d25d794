/*
 * Wraps two Play services alert dialogs as cold Observables. Each subscription builds and shows a
 * new dialog on the given activity, emits one value when the user acts, then completes. Disposing
 * the subscription dismisses the dialog.
 */
package app.location

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import io.reactivex.Observable

/**
 * Play services prompts of [PlayServicesResolver] (texts from PlayServicesResolverBuilder.setDialogTexts):
 * the update dialog emits whether the user chose to update; the not-supported dialog emits PLAY_SERVICES_NOT_AVAILABLE.
 */
class PlayServicesDialog(
    private val activity: Activity,
    private val title: String,
    private val updateButton: String,
    private val cancelButton: String,
    private val updateMessage: String,
    private val notSupportedMessage: String,
) {
    /**
     * The positive button gives true. The negative button and cancelling the dialog both give
     * false, so each way the user leaves emits one value.
     */
    fun showUpdateDialog(): Observable<Boolean> = Observable.create { emitter ->
        val dialog = AlertDialog.Builder(activity).setTitle(title).setMessage(updateMessage)
            .setPositiveButton(updateButton) { _, _ -> emitter.onNext(true); emitter.onComplete() }
            .setNegativeButton(cancelButton) { _, _ -> emitter.onNext(false); emitter.onComplete() }
            .setOnCancelListener { emitter.onNext(false); emitter.onComplete() }
            .show()
        emitter.setCancellable { dialog.dismiss() }
    }

    /**
     * The cancel button has no listener of its own. The value is sent from the dismiss listener,
     * which runs however the dialog closes.
     */
    fun showNotSupportedDialog(): Observable<LocationPrompt> = Observable.create { emitter ->
        val dialog = AlertDialog.Builder(activity).setTitle(title).setMessage(notSupportedMessage)
            .setNegativeButton(cancelButton, null)
            .setOnDismissListener { emitter.onNext(LocationPrompt.PLAY_SERVICES_NOT_AVAILABLE); emitter.onComplete() }
            .show()
        emitter.setCancellable { dialog.dismiss() }
    }
}
