/*
 * Drives the account deletion screen. The constructor fills the toolbar and texts and wires the
 * confirm button, which only opens a confirmation dialog. Choosing delete there pushes
 * DeleteAccountRequest into the relay exposed by actionStream. Incoming states only toggle a
 * loading view, and effects either navigate, dial a number or open an error dialog. That dialog's
 * positive button sends ContactInfoRequest back through the same relay.
 */
package app.account.delete

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.account.databinding.DeleteAccountBinding
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui3.LoadingView
import app.ui3.obtainLoadingView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import com.jakewharton.rxrelay2.PublishRelay
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal class OnDemandPresenter(
    private val binding: DeleteAccountBinding,
    private val navigation: DeleteAccountNavigator
) : Screen<DeleteAccountState, DeleteAccountAction, DeleteAccountEffect> {

    /**
     * A PublishRelay keeps no backlog, so an action accepted before anything subscribes to
     * actionStream is lost.
     */
    private val actions = PublishRelay.create<DeleteAccountAction>()
    override fun actionStream(): Observable<DeleteAccountAction> = actions

    /**
     * Created on first use, which is the first state passed to updateProgressVisibility, and then
     * reused for every later state.
     */
    private val progressView: LoadingView by lazy { createProgressView() }

    /**
     * Built once at construction, so effectReaction hands back the same reaction on every call.
     */
    private val eventBinder = UiBinder.uiReaction<DeleteAccountEffect> { handleEvent(it) }

    init {
        with(binding) {
            toolbar.setToolbarTitleRes(ResourceIds.deleteAccountToolbarTitle)
            toolbar.setCloseNavigation {
                onNavigateBack(it)
            }
            // Flag value 0 is HtmlCompat's legacy mode, which lets the resource strings carry HTML
            // markup.
            titleView.text = HtmlCompat.fromHtml(root.resources.getString(ResourceIds.deleteAccountTitle), 0)
            subtitleView.text = HtmlCompat.fromHtml(root.resources.getString(ResourceIds.deleteAccountDescription), 0)
            // The click sends nothing by itself; the deletion request leaves only through the
            // dialog's positive button.
            confirmButton.setOnClickListener(::onBookingButtonClicked)
        }
    }

    override fun effectReaction(): Function<Observable<DeleteAccountEffect>, Disposable> = eventBinder

    /**
     * Unlike effectReaction, every call builds a new reaction.
     */
    override fun getDisposer(): Function<Observable<DeleteAccountState>, Disposable> = UiBinder.uiReaction {
        updateProgressVisibility(it)
    }

    private fun createProgressView(): LoadingView =
        binding.root.obtainLoadingView(loadingInProgressAnnouncement = binding.root.context.getString(ResourceIds.loadingContentDescription), loadingCompletedAnnouncement = "")

    /**
     * The clicked view is ignored; the close button always asks the navigator to go back.
     */
    private fun onNavigateBack(v: View?) {
        navigation.navigateBack()
    }

    private fun onBookingButtonClicked(v: View) {
        showCancelDialog()
    }

    /**
     * Positive button of the error dialog: it asks for contact info, then closes the dialog.
     */
    private fun onConfirmPositive(di: DialogInterface, wh: Int) {
        actions.accept(DeleteAccountAction.ContactInfoRequest)
        di.dismiss()
    }

    private fun onDismissNegative(di: DialogInterface, wh: Int) {
        di.dismiss()
    }

    /**
     * Positive button of the confirmation dialog: it requests the actual deletion, then closes the
     * dialog.
     */
    private fun onRetainPositive(di: DialogInterface, wh: Int) {
        actions.accept(DeleteAccountAction.DeleteAccountRequest)
        di.dismiss()
    }

    private fun onRetainNegative(di: DialogInterface, wh: Int) {
        di.dismiss()
    }

    /**
     * Only DeletingState shows the loader; any other state hides it with GONE.
     */
    private fun updateProgressVisibility(state: DeleteAccountState) {
        progressView.setVisibility(if (state is DeleteAccountState.DeletingState) View.VISIBLE else View.GONE)
    }

    private fun handleEvent(effect: DeleteAccountEffect) {
        return when (effect) {
            DeleteAccountEffect.ShowDeletedEffect -> {
                navigation.showDeleteAccountConfirmation()
            }
            DeleteAccountEffect.ShowSupportEffect -> {
                navigation.showExitConfirmation()
            }
            DeleteAccountEffect.ShowErrorEffect -> {
                showConfirmDialog()
            }
            is DeleteAccountEffect.DialSupportPhoneNumber -> {
                navigation.dialSupportPhone(effect.msisdn)
            }
        }
    }

    /**
     * Runs on ShowErrorEffect and builds a new dialog on each call, so repeated error effects each
     * open their own dialog.
     */
    private fun showConfirmDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(binding.root.context)
        builder.setTitle(ResourceIds.deleteAccountErrorTitle)
            .setMessage(ResourceIds.deleteAccountErrorMessage)
            .setPositiveButton(ResourceIds.deleteAccountContactSupport, ::onConfirmPositive)
            .setNegativeButton(ResourceIds.cancel, ::onDismissNegative)
        builder.create().show()
    }

    /**
     * Opened by the confirm button; only its positive button leads to a deletion request.
     */
    private fun showCancelDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(binding.root.context)
        builder.setTitle(ResourceIds.deleteAccountConfirmTitle)
        builder.setMessage(ResourceIds.deleteAccountConfirmMessage)
            .setPositiveButton(ResourceIds.delete, ::onRetainPositive)
            .setNegativeButton(ResourceIds.cancel, ::onRetainNegative)
        val dialog = builder.create()
        // The dialog's views are looked up only after show(), and ?.run skips the relabel if the
        // button is not found.
        dialog.show()

        // Give the positive button a custom accessibility action label
        dialog.findViewById<Button?>(android.R.id.button1)?.run {
            val actionLabel = context.getString(ResourceIds.deleteAccountConfirmAccessibilityAction)
            // Only the label read out for the click action changes; the visible button text stays
            // the same.
            ViewCompat.replaceAccessibilityAction(this, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, actionLabel, null)
        }
    }
}
