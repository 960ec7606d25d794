/*
 * Binds the confirmation layout by looking up six child views by id under the given root. The
 * lookups run in a fixed order, and binding stops at the first one that is missing. On success the
 * root is cast to LinearLayout and stored with the six views in final fields. On failure the
 * missing id's resource name goes into a NullPointerException.
 */
package com.velrilia.mobility.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import dk.velrilia.projects.dart.R;

/**
 * Binding of layout/confirmation.xml (the confirmation screen: ConfirmationController).
 */
public final class ConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button skipButton;

  private ConfirmationBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerImage,
      @NonNull LottieAnimationView animation, @NonNull TextView header,
      @NonNull TextView description, @NonNull Button nextButton, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.animation = animation;
    this.header = header;
    this.description = description;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names the view that was not found.
    missingId: {
      id = R.id.confirmation_header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.confirmation_animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.confirmation_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.confirmation_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.confirmation_next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.confirmation_skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast throws if the root is not a
      // LinearLayout.
      return new ConfirmationBinding((LinearLayout) rootView, headerImage, animation, header,
          description, nextButton, skipButton);
    }
    // Turns the numeric id into its resource name so the message says which view is missing from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
