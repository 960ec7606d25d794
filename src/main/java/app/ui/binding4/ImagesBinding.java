/*
 * Binds a ConstraintLayout root to three image views and a separator view. bind resolves first,
 * second, separator and third in that order and throws naming the first missing id. Otherwise it
 * casts the root and passes the four children to the constructor.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.evmetra.TorreNexViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImagesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  /**
   * Typed as plain View, so any view class with the separator id satisfies the lookup, unlike the
   * three ImageView fields.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final ImageView thirdImageView;

  public ImagesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImageView,
      @NonNull ImageView secondImageView, @NonNull View separatorView,
      @NonNull ImageView thirdImageView) {
    this.rootView = rootView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.separatorView = separatorView;
    this.thirdImageView = thirdImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If only thirdImageView is absent, the three earlier lookups succeed and the message names
   * thirdImageView's id. If the first is also absent, only the first is named.
   */
  @NonNull
  public static ImagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = TorreNexViewIds.firstImageView;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = TorreNexViewIds.secondImageView;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = TorreNexViewIds.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = TorreNexViewIds.thirdImageView;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // children were found.
      return new ImagesBinding((ConstraintLayout) rootView, firstImageView, secondImageView,
          separatorView, thirdImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
