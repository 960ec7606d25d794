/*
 * Binds a tag entry form rooted in a ConstraintLayout: an edit field, caption and error texts, a
 * container layout, a save button, a tag chip group and a toolbar. bind resolves the seven
 * children by id in declaration order and builds the binding around the cast root only after all
 * succeed; getRoot returns that root. If any child is absent, bind throws a NullPointerException
 * naming its resource id instead of returning.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velrilia.app.base.ui.widget.TagChipGroup;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import ondemand.IdRes;

public final class TagInputFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TagChipGroup tagGroup;

  @NonNull
  public final TintableToolbar toolbar;

  /**
   * captionText and errorText are both TextViews, so their order in the constructor call in bind
   * must match this parameter list.
   */
  public TagInputFormBinding(@NonNull ConstraintLayout rootView, @NonNull EditText inputField,
      @NonNull TextView captionText, @NonNull ConstraintLayout container,
      @NonNull TextView errorText, @NonNull MaterialButton saveButton,
      @NonNull TagChipGroup tagGroup, @NonNull TintableToolbar toolbar) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.captionText = captionText;
    this.container = container;
    this.errorText = errorText;
    this.saveButton = saveButton;
    this.tagGroup = tagGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagInputFormBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id set to it. For example, a missing error text leaves
    // id at IdRes.error_text, and the save button, tag group and toolbar are never searched.
    missingId: {
      id = IdRes.input_field;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = IdRes.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // container is found under IdRes.content_layout, the same id RatingFormBinding uses for
      // contentLayout.
      id = IdRes.content_layout;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = IdRes.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = IdRes.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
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

      // Reached only when all seven views were found; the cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new TagInputFormBinding((ConstraintLayout) rootView, inputField, captionText, container,
          errorText, saveButton, tagGroup, toolbar);
    }
    // getResourceName turns the id left by the break into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
