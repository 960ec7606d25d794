/*
 * Connects the email entry layout to an MVI contract: every text change is trimmed and emitted as
 * an action, and each state toggles the submit button and the field's error. Submitting and
 * closing bypass the action stream and call the navigation contract directly.
 */
package app.email

import android.text.Editable
import android.text.TextWatcher
import com.jakewharton.rxrelay2.PublishRelay
import databinding.EmailBinding
import dk.velrilia.projects.dart.R
import io.reactivex.Observable
import app.mvi.UiBinder
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation

/**
 * The [EmailContract] screen over [EmailBinding]: each edit of the address is an OnEmailUpdated action, the state
 * enables the submit button and shows the error; submit and back go to the fragment ([EmailFragmentContract]).
 */
class EmailVerificationView(
    private val binding: EmailBinding,
    private val navigation: EmailFragmentContract,
) : EmailContract {

    private val actions = PublishRelay.create<EmailContract.Action>()

    init {
        binding.toolbar.setToolbarTitleRes(R.string.affiliate_email_title)
        binding.toolbar.setUpNavigation { navigation.close() }
        // Starts disabled so nothing can be submitted before a state arrives saying the address is
        // valid.
        binding.btnSubmit.isEnabled = false
        binding.email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                actions.accept(EmailContract.Action.OnEmailUpdated(s?.toString().orEmpty().trim()))
            }
        })
        // Reads and trims the field at tap time, the same trimming applied to the text that was
        // validated.
        binding.btnSubmit.setOnClickListener { navigation.onEmailSubmitted(binding.email.text.toString().trim()) }
    }

    override fun actionStream(): Observable<EmailContract.Action> = actions

    override fun getDisposer() = UiBinder.uiReaction<EmailContract.State> { state ->
        binding.btnSubmit.isEnabled = state.isEmailValid
        binding.emailInputLayout.error =
            if (state.showEmailError) binding.root.context.getString(R.string.invalid_email_entered_error) else null
    }
}
