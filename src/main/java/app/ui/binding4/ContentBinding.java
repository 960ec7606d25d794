/*
 * Binds a ConstraintLayout root to its title, subtitle, icon, logo, guideline and action views.
 * bind resolves the six ids in that order, stops at the first one not found and throws with its
 * resource name. When all resolve, it casts the root and hands every view to the constructor,
 * which only stores them.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.evmetra.TorreNexViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView actionView;

  public ContentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull AppCompatImageView iconView,
      @NonNull ImageView logoView, @NonNull Guideline guideline, @NonNull TextView actionView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.logoView = logoView;
    this.guideline = guideline;
    this.actionView = actionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * iconView must be an AppCompatImageView, while logoView accepts any ImageView. The Guideline is
   * looked up like any other child, so removing it from the layout fails binding just as a missing
   * text view would.
   */
  @NonNull
  public static ContentBinding bind(@NonNull View rootView) {
    // Holds whichever id was tried last, which after a break is the one that failed.
    int id;
    missingId: {
      id = TorreNexViewIds.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = TorreNexViewIds.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = TorreNexViewIds.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = TorreNexViewIds.logoView;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = TorreNexViewIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = TorreNexViewIds.actionView;
      TextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ContentBinding((ConstraintLayout) rootView, titleView, subtitleView, iconView,
          logoView, guideline, actionView);
    }
    // Translates the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
