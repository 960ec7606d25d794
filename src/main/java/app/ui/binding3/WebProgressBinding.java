/*
 * Binds a ConstraintLayout root holding an error view, a progress bar, a toolbar and a WebView,
 * all required. bind checks each id in that order, and the first null leaves the labeled block to
 * throw with that view's resource name. On success it casts the root and builds the holder.
 */
package app.ui.binding3;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class WebProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final WebView webView;

  public WebProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ErrorView errorView,
      @NonNull ProgressBar progressBar, @NonNull TintableToolbar toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ScreenIds.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The progress bar is found by the webProgressBar id, not by a shared progressBar id, so
      // layouts bound here must use that id.
      id = ScreenIds.webProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      return new WebProgressBinding((ConstraintLayout) rootView, errorView, progressBar, toolbar,
          webView);
    }
    // This point is reached only through a break, and id still holds the last id tried.
    // getResourceName turns that int into the name shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
