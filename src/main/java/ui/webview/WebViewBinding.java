/*
 * Binds a screen layout with an error view, progress bar, toolbar and web view, rooted at a
 * ConstraintLayout. bind searches the four children in that order, casts the root, and throws with
 * the first missing ID.
 */
package ui.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import webres.WebViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
    // Fields
    public final ConstraintLayout root;
    public final ErrorView errorView;
    public final ProgressBar progressBar;
    public final TintableToolbar toolbar;
    public final WebView webView;

    // Constructor
    public WebViewBinding(ConstraintLayout root, ErrorView errorView, ProgressBar progressBar, TintableToolbar toolbar, WebView webView) {
        this.root = root;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    // Binding method
    public static WebViewBinding bind(View view) {
        // id is updated before every lookup, so after a null result it still holds the ID that
        // failed; a missing toolbar, for example, leaves id at WebViewIds.toolbar.
        int id = WebViewIds.errorView;
        ErrorView errorView = ViewBindings.findChildViewById(view, id);
        if (errorView != null) {
            id = WebViewIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = WebViewIds.toolbar;
                TintableToolbar toolbar = ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                    id = WebViewIds.webView;
                    WebView webView = ViewBindings.findChildViewById(view, id);
                    if (webView != null) {
                        // The root is cast, not searched, so a root of another type fails with
                        // ClassCastException even when all four children exist.
                        return new WebViewBinding((ConstraintLayout) view, errorView, progressBar, toolbar, webView);
                    }
                }
            }
        }
        // Reached after the first null lookup; children after it are never searched.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ViewBinding implementation
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
