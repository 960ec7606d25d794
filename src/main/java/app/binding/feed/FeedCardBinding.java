/*
 * Holds typed references to a card layout's root and its button, icon and title children, so
 * callers reach them without repeated lookups. The static bind method looks up each child under
 * the given root. It returns a binding only when all three children are found; otherwise it
 * throws.
 */
package app.binding.feed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import res.ids.misc.ItemIds;

public final class FeedCardBinding implements ViewBinding {
  public final @NonNull MaterialCardView card;

  public final Button button;

  public final ImageView icon;

  public final TextView title;

  public FeedCardBinding(
      @NonNull MaterialCardView card,
      @NonNull Button button,
      @NonNull ImageView icon,
      @NonNull TextView title
  ) {
    this.card = card;
    this.button = button;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public @NonNull MaterialCardView getRoot() {
    return card;
  }

  public static @NonNull FeedCardBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so when a lookup fails it still holds the ID of that
    // first missing view, which the error message then reports.
    int id;

    id = ItemIds.button;
    Button button = ViewBindings.findChildViewById(rootView, id);

    if (button != null) {
      id = ItemIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);

      if (icon != null) {
        id = ItemIds.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);

        if (title != null) {
          // The cast assumes rootView is a MaterialCardView; any other root type throws
          // ClassCastException here.
          return new FeedCardBinding((MaterialCardView) rootView, button, icon, title);
        }
      }
    }

    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
