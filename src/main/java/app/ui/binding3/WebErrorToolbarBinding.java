/*
 * Binds a ConstraintLayout root holding an error view, a toolbar and a WebView, all required. bind
 * finds them by id in that order, throws at the first one missing with its resource name, and
 * otherwise returns a holder whose getRoot is the cast root.
 */
package app.ui.binding3;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class WebErrorToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final WebView webView;

  public WebErrorToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorView errorView, @NonNull TintableToolbar toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebErrorToolbarBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming that view, so the error path after the block
    // reports exactly which child was absent.
    missingId: {
      id = ScreenIds.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = ScreenIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ScreenIds.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after the three lookups succeed, so a wrong root type surfaces as
      // ClassCastException and not as a missing-id error.
      return new WebErrorToolbarBinding((ConstraintLayout) rootView, errorView, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
