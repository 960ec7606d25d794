/*
 * Binds a view that holds a text view with the id message, keeping the given view as the root.
 * bind looks the message view up among the root's children. When it is absent, bind throws a
 * NullPointerException naming the missing id, so any binding it returns has a non-null message.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/**
 * Binding of the summary block included in layout tabbed_pager (a message text). Written from its
 * callers app/ui/binding5/TabbedPagerBinding.java and app/listing/PassesController.kt.
 */
public final class PaymentState implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView message;

  private PaymentState(@NonNull View rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentState bind(@NonNull View rootView) {
    int id = R.id.message;
    TextView message = ViewBindings.findChildViewById(rootView, id);
    // A layout without the message view fails at bind time, not at its first use.
    if (message == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PaymentState(rootView, message);
  }
}
