/*
 * Shows an error title, a description and an optional action button, and can hide itself again.
 * ErrorModel bundles these values, and its Factory builds one for each ErrorType with an optional
 * action. showModel simply forwards a model to showError. The child views are looked up once in
 * init, after the layout is inflated.
 */
package com.velrilia.base.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import sk.LabelText
import sk.ViewLabels
import xm.DimenRes
import xm.IdRes
import xm.LayoutRes

class ErrorView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  interface ErrorModel {
    val title: CharSequence
    val description: CharSequence
    val actionText: CharSequence?
    val onAction: () -> Unit

    interface Factory {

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

      /**
       * action defaults to null, so the factory can build models that do not depend on a caller's
       * callback.
       */
      fun create(type: ErrorType, action: (() -> Unit)? = null): ErrorModel
    }
  }

  var messageTitle: TextView
  var messageDescription: TextView
  var actionButton: Button

  /**
   * Clears the texts but leaves the action button's visibility as it was; the next showError sets
   * it again.
   */
  fun hide() {
    messageTitle.text = null
    messageDescription.text = null
    actionButton.text = null
    visibility = View.GONE
  }

  fun showModel(errorModel: ErrorModel) {
    showError(errorModel.title, errorModel.description, errorModel.actionText, errorModel.onAction)
  }

  fun showError(title: CharSequence, description: CharSequence, actionText: CharSequence? = null, action: (() -> Unit)? = null) {
    messageTitle.text = title
    messageDescription.text = description

    // The button appears only when both actionText and action are non-null. Otherwise it is GONE,
    // even if text was supplied.
    if (actionText != null && action != null) {
      actionButton.text = actionText
      actionButton.setOnClickListener { action() }
      actionButton.visibility = View.VISIBLE
    } else {
      actionButton.visibility = View.GONE
    }

    // The label joins title and description with a space. For example, "Offline" and "Retry later"
    // become "Offline Retry later".
    ViewLabels.setLabel(this, LabelText.of("$title $description"))

    visibility = View.VISIBLE
  }

  init {
    inflate(context, LayoutRes.errorView, this)
    messageTitle = findViewById(IdRes.messageTitle)
    messageDescription = findViewById(IdRes.messageDescription)
    actionButton = findViewById(IdRes.actionButton)

    // The dimension in pixels is truncated to Int and used as the same padding on all four sides.
    val errorPadding = resources.getDimension(DimenRes.errorPadding).toInt()
    setPadding(errorPadding, errorPadding, errorPadding, errorPadding)

    ViewCompat.B0(this, 1)
    ViewCompat.H0(this, true)
  }

}
