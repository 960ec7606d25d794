/*
 * Binds the detailed progress bar's five children, a progress bar, a title, a description, a
 * progress text and a completion icon, to an existing view, with ids from resources.R. bind either
 * returns a complete binding or throws, so callers never see partly filled fields.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.R;

/**
 * Binding for layout widget_detailed_progress_bar (a merge layout inflated into
 * com.velrilia.app.base.ui.widget.DetailedProgressBar, its only caller).
 */
public final class WidgetDetailedProgressBarBinding implements ViewBinding {
  /**
   * Typed as View, and bind applies no cast, so any ViewGroup holding these children can serve as
   * the root.
   */
  @NonNull private final View rootView;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView titleText;
  @NonNull public final TextView descriptionText;
  @NonNull public final TextView progressTextView;
  @NonNull public final ImageView completeIcon;

  private WidgetDetailedProgressBarBinding(@NonNull View rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull TextView progressTextView,
      @NonNull ImageView completeIcon) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.progressTextView = progressTextView;
    this.completeIcon = completeIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDetailedProgressBarBinding bind(@NonNull View rootView) {
    // Each nested check reassigns id just before its lookup, so when control falls through, id
    // names the failed lookup. The descriptionText field is found under progressDescriptionText,
    // not under a description id.
    int id = R.id.progressBar;
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    if (progressBar != null) {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText != null) {
        id = R.id.progressDescriptionText;
        TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
        if (descriptionText != null) {
          id = R.id.progressTextView;
          TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
          if (progressTextView != null) {
            id = R.id.completeIcon;
            ImageView completeIcon = ViewBindings.findChildViewById(rootView, id);
            if (completeIcon != null) {
              return new WidgetDetailedProgressBarBinding(rootView, progressBar, titleText, descriptionText,
                  progressTextView, completeIcon);
            }
          }
        }
      }
    }
    // Reached only when one lookup returned null. getResourceName gives the package-qualified
    // entry, so when only the icon is missing the message ends in id/completeIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
