/*
 * Renders the notification preferences screen and turns user input into actions. Each state
 * rebuilds a list of push channels and email topics and toggles the loading overlay, the
 * validation error and the save button. One-off effects either announce a successful save or open
 * an error dialog through the navigation. Row taps and the save button push actions into a relay
 * that is exposed as the action stream. A warning with a link to the system app settings is shown
 * while notifications are disabled.
 */
package app.notification2

import affiliate.NotificationPreference
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.core.app.NotificationManagerCompat as NotificationStatus
import databinding.NotificationPreferencesBinding
import app.ext.getString3 as getString
import app.ext.isTablet
import app.ext.normalizeTitle
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kotlinx.coroutines.launch
import androidx.lifecycle.findViewTreeLifecycleOwner as findActivityRef
import androidx.lifecycle.lifecycleScope
import com.xwray.groupie.Group as Wrapper
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import app.mvi.Screen
import app.mvi.UiBinder
import notification.NotificationCategoryListItem
import notification.NotificationPreferenceListItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.jakewharton.rxrelay2.PublishRelay as Relay
import resources.R
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation

class NotificationPreferencesView(
    private val binding: NotificationPreferencesBinding,
    private val navigation: NotificationNavigation
) : Screen<NotificationState, PreferenceAction, ViewEffect> {
    private val context = binding.root.context
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * A publish relay does not replay, so actions emitted before anyone subscribes to actionStream
     * are lost.
     */
    private val intentSubject = Relay.create<PreferenceAction>()

    override fun actionStream(): Observable<PreferenceAction> = intentSubject

    private val snackbar: LoadingView

    /**
     * Each emitted state is rendered in full through renderState.
     */
    override fun getDisposer(): Function<Observable<NotificationState>, Disposable> = UiBinder.uiReaction { state ->
            renderState(state)
        }

    /**
     * Kept as a field, so effectReaction returns the same reaction function on every call.
     */
    private val effects: Function<Observable<ViewEffect>, Disposable> =
        UiBinder.uiReaction { effect ->
            handleEffect(effect)
        }

    override fun effectReaction() = effects

    init {
        val rootView = binding.root
        // The loading overlay is attached to the root view and announces the in-progress text to
        // accessibility.
        snackbar = rootView.obtainConstraintLoadingView(
            loadingInProgressAnnouncement = context.getString(R.string.a_roundtrip_data_overlay_update_couldnt_load_text),
            loadingCompletedAnnouncement = ""
        )

        // Insets are consumed here, and the accumulated bottom inset becomes the root's bottom
        // margin.
        rootView.applyEdgeToEdgeInsets(consume = true) { insets ->
            applyBottomInsets(this, insets)
        }

        with(binding) {
            toolbar.setToolbarTitleRes(R.string.a_notification_preferences_title)

            toolbar.setUpNavigation { onToolbarNavigate(it) }
            header.title.setText(R.string.a_roundtrip_notifications_push_preferences_section_title)
            btnSave.setOnClickListener { onSaveClick(it) }
            recyclerView.apply {
                adapter = this@NotificationPreferencesView.adapter
                // Item change animations are turned off on tablets only.
                if (context.isTablet()) {
                    itemAnimator = null
                }
            }
            setupSettingsLink()
        }

        // The warning is re-evaluated each time the lifecycle owner reaches RESUMED, so it hides
        // when the user returns from system settings with notifications enabled. If no lifecycle
        // owner is found on the root, the block is skipped and the warning keeps its current
        // visibility.
        binding.root.findActivityRef()?.lifecycleScope?.launch {
            binding.root.findActivityRef()?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.tvPushWarning.isVisible = !NotificationStatus.from(context).areNotificationsEnabled()
            }
        }
    }

    private fun applyBottomInsets(rootView: View, insets: InsetsAccumulator) {
        // The cast assumes margin layout params on the root; any other params type throws
        // ClassCastException.
        val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = insets.accumulatedMarginBottom
        rootView.layoutParams = params
    }

    private fun onToolbarNavigate(view: View?) {
        navigation.navigateBack()
    }

    private fun onSaveClick(view: View) {
        intentSubject.accept(PreferenceAction.Save)
    }

    /**
     * Both failure kinds use the same generic title and differ only in the message body.
     */
    private fun handleEffect(effect: ViewEffect) {
        when (effect) {
            ViewEffect.PreferencesSaved -> {
                // Announce to accessibility that preferences have been saved
                binding.root.announceForAccessibility(binding.getString(R.string.a_roundtrip_notifications_preferences_saved_text))
            }

            ViewEffect.Failure.GenericFailure -> {
                navigation.showNotificationDialog(R.string.a_generic_error_title, R.string.a_generic_error_body)
            }

            ViewEffect.Failure.NetworkFailure -> {
                navigation.showNotificationDialog(R.string.a_generic_error_title, R.string.a_notification_alert_dialog_network_error_description)
            }
        }
    }

    private fun renderState(state: NotificationState) {
        // Show loading overlay based on state
        snackbar.isVisible = state.loading

        // When preferences are null, the adapter is left unchanged, so the previous list stays on
        // screen while the overlay, error and button flags still update.
        state.notificationPreferences?.let { prefs ->
            val items = mutableListOf<Wrapper>()

            // Push notifications section
            items.add(
                NotificationCategoryListItem(R.string.a_roundtrip_notifications_push_notifications_section_title)
            )
            // Channels make up the push section, and every row reports clicks to
            // onPushPreferenceClick.
            items.addAll(
                prefs.channels.map {
                    NotificationPreferenceListItem.create(it, ::onPushPreferenceClick)
                }
            )

            // Email notifications section
            items.add(
                NotificationCategoryListItem(R.string.a_roundtrip_notifications_email_notifications_section_title)
            )
            // Topics make up the email section, below the push rows.
            items.addAll(
                prefs.topics.map {
                    NotificationPreferenceListItem.create(it, ::onEmailPreferenceClick)
                }
            )

            // The whole list is rebuilt on every render and handed to update, which diffs it
            // against the current items.
            adapter.update(items)
        }

        binding.tvValidationError.isVisible = state.preferenceValidationError

        binding.btnSave.isEnabled = state.saveBtnEnabled
    }

    /**
     * Email and push rows emit the same ChangePreference action; only the preference id tells them
     * apart.
     */
    private fun onEmailPreferenceClick(preference: NotificationPreference) {
        intentSubject.accept(PreferenceAction.ChangePreference(preference.id))
    }

    private fun onPushPreferenceClick(preference: NotificationPreference) {
        intentSubject.accept(PreferenceAction.ChangePreference(preference.id))
    }

    private fun setupSettingsLink() {
        val linkText = context.getString(R.string.a_roundtrip_notifications_settings_link_text)
        val fullText = context.getString(R.string.a_roundtrip_notifications_settings_description, linkText)

        val spannable = SpannableString(fullText)
        // The formatted description must contain linkText verbatim, because the span range is
        // found by searching for it.
        val linkStart = spannable.indexOf(linkText)

        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens this app's details page in the system settings, where notifications
                    // can be switched on.
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${context.packageName}")
                    )
                    context.startActivity(intent)
                }

                // Keeps the default link styling and forces an underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            },
            linkStart,
            linkStart + linkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        with(binding.tvPushWarning) {
            // LinkMovementMethod routes taps on the text to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
            setText(spannable, TextView.BufferType.SPANNABLE)
            // Accessibility reads the normalizeTitle form of the plain description instead of the
            // spanned text.
            contentDescription = fullText.normalizeTitle()
        }
    }
}
