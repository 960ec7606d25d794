/*
 * Binds a rating form layout rooted in a ConstraintLayout. It holds a text input layout with its
 * label, an inner content layout, hint, value and counter texts, a rating view, a submit button, a
 * tag chip group and a toolbar. bind finds the ten children by id in declaration order and stops
 * at the first absent one. Only when all are found does it build the binding around the cast root
 * that getRoot returns. An absent child is reported through a NullPointerException that names its
 * resource id.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TagChipGroup;
import com.velrilia.app.base.ui.widget.TintableToolbar;
import com.velrilia.mobility.app.ondemand.widget.RatingView;

import ondemand.IdRes;

public final class RatingFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final RatingView ratingView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TagChipGroup tagGroup;

  @NonNull
  public final TintableToolbar toolbar;

  /**
   * hintText, valueText and counterText are consecutive TextView parameters; bind must pass them
   * in this order, since a swap compiles but binds the wrong views. All references are stored
   * unchanged in final fields.
   */
  public RatingFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout inputLayout, @NonNull TextView label,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView hintText,
      @NonNull TextView valueText, @NonNull TextView counterText, @NonNull RatingView ratingView,
      @NonNull MaterialButton submitButton, @NonNull TagChipGroup tagGroup,
      @NonNull TintableToolbar toolbar) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.label = label;
    this.contentLayout = contentLayout;
    this.hintText = hintText;
    this.valueText = valueText;
    this.counterText = counterText;
    this.ratingView = ratingView;
    this.submitButton = submitButton;
    this.tagGroup = tagGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingFormBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be reported by name.
    int id;
    // If inputLayout is found but the label is not, id still equals IdRes.input_label when the
    // block breaks, so that is the name in the message, and the eight later ids are not searched.
    missingId: {
      id = IdRes.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // label is backed by IdRes.input_label, not by an id matching the field name.
      id = IdRes.input_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // contentLayout uses IdRes.content_layout, the same id TagInputFormBinding looks up for its
      // container field.
      id = IdRes.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = IdRes.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = IdRes.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = IdRes.rating_view;
      RatingView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = IdRes.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = IdRes.tag_group;
      TagChipGroup tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new RatingFormBinding((ConstraintLayout) rootView, inputLayout, label, contentLayout,
          hintText, valueText, counterText, ratingView, submitButton, tagGroup, toolbar);
    }
    // The resource name of the id that failed is appended to the fixed prefix, giving the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
