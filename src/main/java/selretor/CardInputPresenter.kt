/*
 * Binds a card-number input form to a reactive screen. Text edits and Enter or Done presses become
 * CardDetailsState actions, which are pushed through a relay that actionStream exposes. Two
 * UiBinder reactions draw incoming state and add-card results back onto the views. The state
 * reaction fills the description and the field. The result reaction toggles the loading notice,
 * the soft keyboard and field errors, or calls the dialog listener. Every subscription is added to
 * the supplied CompositeDisposable, so disposing it stops input handling and hides the keyboard.
 */
package selretor

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import app.image.createAlternatingSpannableForView
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.theme.AppColors
import mu.KotlinLogging
import playerbinding.ScrollFormBinding
import app.ui3.obtainLoadingView
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import confirmation.DialogListener
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.io.IOException

internal class CardInputPresenter(
    private val binding: ScrollFormBinding,
    private val navigation: DialogListener,
    private val compositeDisposable: CompositeDisposable
) : Screen<SelreTorState, CardDetailsState, AddCardResult> {

    private val logger = KotlinLogging.logger {}

    /**
     * A PublishRelay keeps no prior value, so actions accepted while nothing subscribes to
     * actionStream are not delivered later.
     */
    private val actionRelay: Relay<CardDetailsState> = PublishRelay.create<CardDetailsState>()
    override fun actionStream(): Observable<CardDetailsState> = actionRelay
    private val context = binding.root.context
    /**
     * The notice announces the add_card_loading text while loading and an empty announcement when
     * done; only effectReaction changes its visibility.
     */
    private val notice = binding.frameLayout.obtainLoadingView(loadingInProgressAnnouncement = context.getString(ResourceIds.add_card_loading), loadingCompletedAnnouncement = "")

    init {
        binding.toolbar.run {
            setNavigationIcon(AppColors.ic_back)
            setNavigationOnClickListener(::onBackClicked)
        }

        with(binding.firstText) {
            // Rebuilds firstText through createAlternatingSpannableForView from the view's own
            // current text, passed through orEmptyString.
            text = createAlternatingSpannableForView(this, binding.firstText.text.orEmptyString())
        }
        binding.editText.showSoftKeyboard()

        // Hides the keyboard once the subscriptions are disposed.
        compositeDisposable += Observable.never<Any>()
            .doOnDispose { binding.editText.hideSoftKeyboard() }
            .subscribe()

        // textChanges also emits the field's current text on subscription. With
        // distinctUntilChanged, typing "123" then "1234" emits one UserInputCardDetails for each,
        // but setting the same "1234" again emits nothing.
        compositeDisposable += binding.editText.textChanges()
            .map { it.orEmptyString() }
            .publish()
            .refCount()
            .distinctUntilChanged()
            .subscribe(::emitCardNumberChanged)

        // Only Enter keys accepted by isEnterKey and the IME Done action pass these filters, and
        // those events are consumed here. Both are reduced to Unit and reset the input to
        // CardDetailsState.Initial.
        compositeDisposable += Observable.merge<Any>(binding.editText.keys { it.isEnterKey() }, binding.editText.editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE })
            .map { Unit }
            .subscribe(::emitClear)
    }

    /**
     * A null id clears the field error; any other id is resolved to its string first.
     */
    private fun showErrorMessage(@StringRes message: Int?) {
        if (message == null) binding.editText.error = null
        else binding.editText.error = context.getString(message)
    }

    /** Show the specified field error text directly.  */
    private fun showErrorText(message: String?) {
        binding.editText.error = message
    }

    override fun effectReaction(): io.reactivex.functions.Function<Observable<AddCardResult>, io.reactivex.disposables.Disposable> = UiBinder.uiReaction<AddCardResult> { h ->
            logger.debug { effectMessage(h) }
            // idle is true only for Processing.
            val idle = h == AddCardResult.Processing
            // The loading notice is visible only while the result is Processing.
            notice.visibility = if (idle) View.VISIBLE else View.GONE

            // The keyboard is hidden while Processing and shown for every other result except Unknown,
            // which leaves it as is.
            when {
                idle -> binding.editText.hideSoftKeyboard()
                h != AddCardResult.Unknown -> binding.editText.showSoftKeyboard()
            }

            when (h) {
                is AddCardResult.Error -> when {
                    // Only an IOException, or a subclass of it, gets the network message; any
                    // other throwable gets the generic one.
                    h.throwable is IOException -> showErrorMessage(ResourceIds.error_network)
                    else -> showErrorMessage(ResourceIds.error_generic)
                }
                // Idle changes nothing beyond the keyboard handling above.
                AddCardResult.Idle -> Unit
                // Unknown is the added card (WalletServiceImpl.selreTor answers LoadingState)
                AddCardResult.Unknown -> navigation.onSuccess()
                AddCardResult.Cancelled -> binding.editText.showSoftKeyboard()
                // Success is the backend's refusal 580060 (SucceededState): the provider does not issue the card
                AddCardResult.Success -> showErrorMessage(ResourceIds.error_generic)
                is AddCardResult.Expired -> showErrorText(context.getString(ResourceIds.card_expired, h.cardName))
                is AddCardResult.ClosedOff -> showErrorText(context.getString(ResourceIds.card_closed, h.cardName))
                is AddCardResult.NotFound -> showErrorText(context.getString(ResourceIds.card_not_found, h.cardName))
                is AddCardResult.AddAttemptLimitExceeded -> showErrorText(context.getString(ResourceIds.card_add_limit_exceeded, h.cardName))
                is AddCardResult.AlreadyExists -> showErrorText(context.getString(ResourceIds.card_already_added, h.cardName))
                is AddCardResult.BelongsToOtherUser -> showErrorText(context.getString(ResourceIds.card_belongs_to_other_user, h.cardName))
                // Processing needs nothing here; the notice and keyboard were already set above.
                AddCardResult.Processing -> Unit
            }
        }

    /**
     * The clicked view is ignored; back always dismisses through navigation.
     */
    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) = navigation.onDismiss()

    private fun emitCardNumberChanged(cardNumber: String) {
        actionRelay.accept(CardDetailsState.UserInputCardDetails(cardNumber))
    }

    private fun emitClear(@Suppress("UNUSED_PARAMETER") unit: Unit) {
        actionRelay.accept(CardDetailsState.Initial)
    }

    /**
     * Draws SelreTorState onto the views; Initial leaves them untouched.
     */
    override fun getDisposer(): io.reactivex.functions.Function<Observable<SelreTorState>, io.reactivex.disposables.Disposable> = UiBinder.uiReaction<SelreTorState> { i ->
        logger.debug { stateMessage(i) }

        when (i) {
            SelreTorState.Initial -> Unit
            is SelreTorState.Content -> binding.run {
                secondText.text = context.getString(ResourceIds.card_input_description, i.cardName)
                // setText feeds textChanges, so a formatted value such as "1234 5678" after typed
                // "12345678" is emitted back as a new action. The cursor then moves to the end,
                // here 9, or to 0 when the text is null.
                editText.apply { setText(i.formattedCardDetails);setSelection(text?.length ?: 0) }
            }
        }
    }

    /**
     * logger.debug takes a lambda, so these strings are built only when debug logging is enabled.
     */
    private fun stateMessage(i: SelreTorState) = "state: $i"

    private fun effectMessage(h: AddCardResult) = "effect: $h"
}
