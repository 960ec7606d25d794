/*
 * Binds a FrameLayout root and its single message text view, throwing with the resource name when
 * that child is absent.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.evmetra.TorreNexViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView messageView;

  public FrameBinding(@NonNull FrameLayout rootView, @NonNull TextView messageView) {
    this.rootView = rootView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With one lookup, the only id the exception can name is messageView's. A root that is not a
   * FrameLayout fails the cast below with ClassCastException.
   */
  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = TorreNexViewIds.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      return new FrameBinding((FrameLayout) rootView, messageView);
    }
    // Runs only after the break, so id always equals TorreNexViewIds.messageView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
