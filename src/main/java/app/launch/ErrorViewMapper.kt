/*
 * Turns an error type into the content of an error view: a title, a description, and an optional
 * action label and callback. The when over error types chooses the string resources, whether the
 * title is colorized, and whether there is an action label. UiModel.create then resolves those
 * resources against the activity and, for colorized titles, builds a spannable. The caller's
 * action is passed through unchanged for every type, even when no label is set.
 */
package app.launch

import android.app.Activity
import android.view.ContextThemeWrapper
import androidx.annotation.StringRes
import app.image.createAlternatingSpannable
import app.resources.R
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory.ErrorType

/** Maps an error into a corresponding UiModel using a set of preconfigured values. */
internal class ErrorViewMapper(private val context: Activity) : ErrorModelFactory {
    override fun create(errorType: ErrorModelFactory.ErrorType,
            action: (() -> Unit)?): ErrorModel {
        // This when has no else branch and is used as a value, so every new error type needs its
        // own branch here for the code to compile.
        val error = when (errorType) {
            // GENERIC shows the retry label only when an action was given; with a null action the
            // label stays null.
            ErrorType.GENERIC -> UiModel.create(context,
                    ColorizedString(R.string.error_empty_title, colorized = true),
                    R.string.error_empty_description,
                    if (action != null) R.string.error_action_retry else null,
                    action)
            // REPLAN always sets a label, even when the action is null.
            ErrorType.REPLAN -> UiModel.create(context,
                    ColorizedString(R.string.error_empty_title, colorized = true),
                    R.string.error_empty_description,
                    R.string.retry,
                    action)
            ErrorType.NO_NETWORK -> UiModel.create(context,
                    ColorizedString(R.string.error_server_or_network_title, colorized = true),
                    R.string.error_server_or_network_description,
                    R.string.error_action_retry,
                    action)
            // This is the only case with no action label; the action is still handed on.
            ErrorType.NO_PLAY_SERVICES -> UiModel.create(context,
                    ColorizedString(R.string.error_not_supported_title, colorized = false),
                    R.string.error_not_supported_description,
                    null, action)
            ErrorType.PLAY_SERVICES_OUTDATED -> UiModel.create(context,
                    ColorizedString(R.string.permission_google_play_services_update_title, colorized = true),
                    R.string.permission_google_play_services_update_description,
                    R.string.permission_google_play_services_update_proceed,
                    action)
            // Location permission that was not granted and location permission that was denied
            // share the same content.
            ErrorType.LOCATION_PERMISSION_NOT_GRANTED, ErrorType.LOCATION_PERMISSION_DENIED -> UiModel.create(context,
                    ColorizedString(R.string.permission_location_see_where_title, colorized = true),
                    R.string.permission_location_see_where_description,
                    R.string.permission_location_see_where_ok,
                    action)
            ErrorType.LOCATION_PERMISSION_DENIED_NOT_ASK_AGAIN -> UiModel.create(context,
                    ColorizedString(R.string.location_permission_explicitly_denied_title, colorized = true),
                    R.string.location_permission_explicitly_denied_description_v2,
                    R.string.permission_location_see_enable_in_settings_ok,
                    action)
            // This case reuses the explicit-denial title, but uncolorized and with a description
            // for location being turned off.
            ErrorType.LOCATION_NOT_ENABLED -> UiModel.create(context,
                    ColorizedString(R.string.location_permission_explicitly_denied_title, colorized = false),
                    R.string.permission_location_see_where_description_not_enabled,
                    R.string.permission_location_see_where_ok_not_enabled,
                    action)
            ErrorType.CURRENT_LOCATION_NOT_AVAILABLE -> UiModel.create(context,
                    ColorizedString(R.string.permission_location_current_location_not_available_title, colorized = false),
                    R.string.permission_location_current_location_not_available_description,
                    R.string.error_action_retry,
                    action)
        }

        return error
    }

    /**
     * Content of the error view: a title, a description and an optional button with its label and action.
     */
    data class UiModel(
            override val title: CharSequence,
            override val description: CharSequence,
            @get:JvmName("actionLabelText") val actionLabel: CharSequence?,
            @get:JvmName("actionBlock") val action: (() -> Unit)?,
    ) : ErrorModel {
        /**
         * The property getters are renamed with JvmName, which leaves the getActionLabel and
         * getAction names free for these ErrorModel overrides.
         */
        override fun getActionLabel(): CharSequence? = actionLabel
        override fun getAction(): (() -> Unit)? = action
        companion object {
            fun create(
                    context: ContextThemeWrapper,
                    colorizedTitle: ColorizedString,
                    descriptionResId: Int,
                    actionLabelResId: Int?,
                    action: (() -> Unit)?,
            ): UiModel {
                // A colorized title becomes the spannable built from the resolved string;
                // otherwise it is the plain string.
                val title =
                        if (colorizedTitle.colorized)
                            createAlternatingSpannable(context, context.getString(colorizedTitle.content))
                        else
                            context.getString(colorizedTitle.content)

                // The action label resource is resolved only when it is non-null, so a null
                // resource id gives a null label.
                return UiModel(
                        title = title,
                        description = context.getString(descriptionResId),
                        action = action,
                        actionLabel = actionLabelResId?.let { context.getString(it) }
                )
            }
        }
    }

    /**
     * Pairs a title string resource with a flag that tells UiModel.create whether to style it as a
     * spannable.
     */
    data class ColorizedString(
            @get:StringRes
            val content: Int,
            val colorized: Boolean,
    )
}
