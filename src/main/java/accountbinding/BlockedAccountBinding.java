/*
 * Holds typed references to the blocked-account layout's LinearLayout root and its close button,
 * title, description and action button, so a controller reads plain fields instead of repeating
 * lookups. The constructor is private, so instances come from bind, which casts the given root and
 * finds each child once by its blocked_account id. getRoot hands back that same root for
 * attaching.
 */
package accountbinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import dk.velrilia.projects.dart.R;

/** Binding of layout/controller_blocked_account.xml (accountcheck/BlockedAccountController). */
public final class BlockedAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button actionButton;

  private BlockedAccountBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull TextView titleText, @NonNull TextView description, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.description = description;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockedAccountBinding bind(@NonNull View rootView) {
    // The cast runs first, so a root that is not a LinearLayout throws before any child is looked
    // up.
    return new BlockedAccountBinding((LinearLayout) rootView, rootView.findViewById(R.id.blocked_account_close),
        rootView.findViewById(R.id.blocked_account_title), rootView.findViewById(R.id.blocked_account_description),
        rootView.findViewById(R.id.blocked_account_action));
  }
}
