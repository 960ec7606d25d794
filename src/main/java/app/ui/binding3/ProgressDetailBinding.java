/*
 * Binds a ConstraintLayout root to eight required views: text fields, an icon, a progress bar, an
 * action button and a toolbar. bind looks up each view by id in order, and the first null breaks
 * out to one error path that names that id. The root is cast only when the holder is built, after
 * every lookup has passed.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

import com.google.android.material.button.MaterialButton;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class ProgressDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final TextView footerText;

  /**
   * Five parameters here are TextViews, so the compiler accepts any order of them. The positions
   * in bind's constructor call must match title, subtitle, body and footer as listed here.
   */
  public ProgressDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton actionButton,
      @NonNull TextView subtitleText, @NonNull TextView bodyText,
      @NonNull TintableToolbar toolbar, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bodyText = bodyText;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check leaves the block with id still set to the id just searched. If both
    // iconImage and progressBar were absent, for example, only the icon's id would be reported.
    missingId: {
      id = ScreenIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ScreenIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ScreenIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ScreenIds.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ScreenIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ScreenIds.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ScreenIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ScreenIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ProgressDetailBinding((ConstraintLayout) rootView, titleText, iconImage,
          progressBar, actionButton, subtitleText, bodyText, toolbar, footerText);
    }
    // getResourceName turns the int id into its resource name, so the message names the view and
    // not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
