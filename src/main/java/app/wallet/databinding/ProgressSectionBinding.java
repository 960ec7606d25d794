/*
 * Binds the progress_section layout. inflate() builds the view tree, and bind() finds the logo,
 * the two row texts, the two extra texts and the time text under the root LinearLayout. Callers
 * then use the fields without further lookups. A missing child makes bind throw, so a partly
 * filled binding is never returned.
 */
package app.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.velrilia.projects.dart.R;

/**
 * Binding for layout progress_section: one pass or purchase row (callers: app/wallet/items/WalletListItem.kt,
 * app/listing/PassViewHolder.kt, app/listing/PassesAdapter.kt).
 */
public final class ProgressSectionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView logo;
  @NonNull public final TextView row1;
  @NonNull public final TextView row2;
  @NonNull public final TextView extra1;
  @NonNull public final TextView extra2;
  @NonNull public final TextView timeText;

  private ProgressSectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo, @NonNull TextView row1, @NonNull TextView row2, @NonNull TextView extra1, @NonNull TextView extra2, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.logo = logo;
    this.row1 = row1;
    this.row2 = row2;
    this.extra1 = extra1;
    this.extra2 = extra2;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take its layout params from it, while false keeps inflate from
    // adding the view; the addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.progress_section, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves id naming the first child not found. The
    // lookups run logo, row1, row2, extra1, extra2, timeText and stop at the first miss.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      id = R.id.row1;
      TextView row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }
      id = R.id.row2;
      TextView row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }
      id = R.id.extra1;
      TextView extra1 = ViewBindings.findChildViewById(rootView, id);
      if (extra1 == null) {
        break missingId;
      }
      id = R.id.extra2;
      TextView extra2 = ViewBindings.findChildViewById(rootView, id);
      if (extra2 == null) {
        break missingId;
      }
      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }
      // Reached only when all six children were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ProgressSectionBinding((LinearLayout) rootView, logo, row1, row2, extra1, extra2, timeText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
