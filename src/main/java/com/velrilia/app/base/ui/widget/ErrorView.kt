package com.velrilia.app.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import app.ext.announce
import app.ext.normalizeTitle
import resources.R

/**
 * View that displays errors and provides option to perform an action.
 *
 * View also enables screen reader focus and announces the error message.
 *
 */
class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var messageTitle: TextView
    var messageDescription: TextView
    var actionButton: Button

    init {
        inflate(context, R.layout.view_error, this)

        messageTitle = findViewById(R.id.error_title)
        messageDescription = findViewById(R.id.error_description)
        actionButton = findViewById(R.id.error_action)

        // The same padding is applied on all sides, replacing any padding from XML. getDimension
        // is truncated by toInt.
        val padding = resources.getDimension(R.dimen.spacing_2x).toInt()
        setPadding(padding, padding, padding, padding)

        // The whole view is made one screen-reader focus target, so the title and description are
        // reached together.
        ViewCompat.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        ViewCompat.setScreenReaderFocusable(this, true)
    }

    /**
     * Displays an error message with title, description, and an optional action button.
     *
     * This method sets the text for the title and description, optionally configures an
     * action button with a label and a click listener, and makes the error view visible.
     * If no action is provided, the action button is hidden.
     *
     * @param title The main title of the error message.
     * @param description The detailed description of the error.
     * @param actionLabel An optional label for the action button. If null, the button is hidden.
     * @param action An optional lambda representing the action to be performed when the action button is clicked.
     *               If null, the button is hidden.
     */
    fun show(
        title: CharSequence,
        description: CharSequence,
        actionLabel: CharSequence? = null,
        action: (() -> Unit)? = null
    ) {
        messageTitle.text = title

        messageDescription.text = description

        // The button is shown only when both the label and the action are non-null. If either is
        // missing it is hidden, and the listener from an earlier call stays attached to the hidden
        // button.
        if (actionLabel != null && action != null) {
            actionButton.text = actionLabel
            // Each call replaces the previous click listener, so only the latest action runs.
            actionButton.setOnClickListener {
                action()
            }
            actionButton.visibility = View.VISIBLE
        } else {
            actionButton.visibility = View.GONE
        }

        // Title and description are joined with a space into one announcement. For example, "No
        // connection" and "Check network" become "No connection Check network" before
        // normalizeTitle.
        val message = "$title $description"
        announce(message.normalizeTitle())

        visibility = View.VISIBLE
    }

    /**
     * Resets and hides the error view, clearing all displayed elements.
     *
     * This method sets the text of the title, description, and action button to null,
     * and hides the entire error view.
     */
    fun clear() {
        // The button's listener and visibility are left as they are. The next show always sets the
        // button's visibility again.
        messageTitle.text = null
        messageDescription.text = null
        actionButton.text = null
        visibility = View.GONE
    }

    /**
     * Error content displayed by [ErrorView].
     */
    interface ErrorModel {

        /**
         * The optional action is passed through to the created model, which exposes it through
         * getAction.
         */
        interface ErrorModelFactory {

            /**
             * Creates an [ErrorModel] based on the provided [ErrorType] and optional action.
             *
             * @param type The [ErrorType] specifying which error message to display.
             * @param action An optional lambda to be executed when the action button is clicked.
             * @return An [ErrorModel] representing the specified error type.
             */
            fun create(type: ErrorType, action: (() -> Unit)? = null): ErrorModel

            /**
             * Enum defining different types of errors that can be represented.
             */
            enum class ErrorType {
                GENERIC,
                NO_NETWORK,
                NO_PLAY_SERVICES,
                PLAY_SERVICES_OUTDATED,
                LOCATION_PERMISSION_NOT_GRANTED,
                LOCATION_PERMISSION_DENIED,
                LOCATION_PERMISSION_DENIED_NOT_ASK_AGAIN,
                LOCATION_NOT_ENABLED,
                REPLAN,
                CURRENT_LOCATION_NOT_AVAILABLE
            }
        }

        /**
         * The title of the error message to be displayed.
         */
        val title: CharSequence

        /**
         * The description or detailed message of the error to be displayed.
         */
        val description: CharSequence

        /**
         * The label for the action button, if available.
         * Returns null if there is no action button.
         */
        fun getActionLabel(): CharSequence?

        /**
         * The action to be performed when the action button is clicked, if available.
         * Returns null if there is no action.
         */
        fun getAction(): (() -> Unit)?
    }

    /**
     * Displays an error message using the provided [ErrorModel].
     *
     * @param errorModel The [ErrorModel] containing the error's title, description,
     *                   and optional action button label and action.
     */
    fun showModel(errorModel: ErrorModel) {
        // The action button appears only if the model returns both a non-null label and a non-null
        // action.
        show(
            title = errorModel.title,
            description = errorModel.description,
            actionLabel = errorModel.getActionLabel(),
            action = errorModel.getAction()
        )
    }
}
