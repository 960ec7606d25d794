/*
 * These bindings cover the paged-list footer layout. inflate inflates item_loading and hands its
 * root to bind. bind finds the progress bar and the retry label by id and keeps them with the
 * root. Callers read both views through the public fields and the root through getRoot.
 */
package app.loading.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.velrilia.projects.dart.R;

/**
 * Binding for layout item_loading: the paged-list footer (callers: app/loading/LoadingItemViewHolder.kt,
 * app/listing/PassesAdapter.kt, app/history/screen/OnDemandHistoryAdapter.kt).
 */
public final class LoadingItemBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView lblLoadingRetry;

  private LoadingItemBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar, @NonNull TextView lblLoadingRetry) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.lblLoadingRetry = lblLoadingRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so the layout's own root is returned. When
    // attachToParent is set, the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id names the view that was not found, and the
    // exception reports its resource name.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.lblLoadingRetry;
      TextView lblLoadingRetry = ViewBindings.findChildViewById(rootView, id);
      if (lblLoadingRetry == null) {
        break missingId;
      }
      // The cast expects the layout's root to be a FrameLayout.
      return new LoadingItemBinding((FrameLayout) rootView, progressBar, lblLoadingRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
