/*
 * Binds the tasks layout, a ConstraintLayout root that holds a WebView. inflate builds the tree
 * and passes it to bind, which resolves the WebView by ID and throws an exception naming that ID
 * if it is absent.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class ActivityEctasksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final WebView taskWebView;

  private ActivityEctasksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull WebView taskWebView) {
    this.rootView = rootView;
    this.main = main;
    this.taskWebView = taskWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEctasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEctasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and addView is called by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_ectasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEctasksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main is the root itself, obtained by cast, so rootView and main refer to the same object.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.task_webView;
      // This is the only child lookup. If it returns null, the block is left with id still set to
      // task_webView.
      WebView taskWebView = ViewBindings.findChildViewById(rootView, id);
      if (taskWebView == null) {
        break missingId;
      }

      return new ActivityEctasksBinding((ConstraintLayout) rootView, main, taskWebView);
    }
    // Converts the numeric ID into its resource name so the exception message names the layout
    // entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
