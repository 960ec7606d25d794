/*
 * Inflates or wraps the content_ecwelcome layout and holds final, typed references to its root
 * RelativeLayout and six child views. Callers either use an inflate overload, which builds the
 * view tree and passes it on, or call bind on a tree they already have. Both paths end in bind,
 * which looks each child up by ID and calls the private constructor only after all six are found.
 * A binding is therefore complete or not made at all: if any view is absent, bind throws instead
 * of returning a partly filled object. getRoot returns the same root view that bind received.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class ContentEcwelcomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout blurView;

  @NonNull
  public final RelativeLayout jumpPoweredContainerRl;

  @NonNull
  public final TextView poweredByTv;

  @NonNull
  public final LinearLayout startBtnBar;

  @NonNull
  public final Button startUsingButton;

  @NonNull
  public final TextView textView;

  private ContentEcwelcomeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout blurView,
      @NonNull RelativeLayout jumpPoweredContainerRl, @NonNull TextView poweredByTv,
      @NonNull LinearLayout startBtnBar, @NonNull Button startUsingButton,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.jumpPoweredContainerRl = jumpPoweredContainerRl;
    this.poweredByTv = poweredByTv;
    this.startBtnBar = startBtnBar;
    this.startUsingButton = startUsingButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEcwelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to attach to, so the root comes back detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEcwelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when the caller asks to attach, so inflate returns the
    // layout's own root rather than the parent. The parent is still passed so the inflater can
    // build layout params for the root, and the attach is done by hand below.
    View root = inflater.inflate(AppResources.layout.content_ecwelcome, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, so callers must supply a parent
      // whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentEcwelcomeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // A missing view breaks out of this labeled block with id still set to the failed lookup, so
    // the order of lookups decides which ID is reported. For example, if blurView is found but
    // jump_powered_container_rl is not, the error names jump_powered_container_rl.
    missingId: {
      id = AppResources.ViewIds.blurView;
      LinearLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_powered_container_rl;
      RelativeLayout jumpPoweredContainerRl = ViewBindings.findChildViewById(rootView, id);
      if (jumpPoweredContainerRl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.powered_by_tv;
      TextView poweredByTv = ViewBindings.findChildViewById(rootView, id);
      if (poweredByTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.start_btn_bar;
      LinearLayout startBtnBar = ViewBindings.findChildViewById(rootView, id);
      if (startBtnBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startUsingButton;
      Button startUsingButton = ViewBindings.findChildViewById(rootView, id);
      if (startUsingButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ContentEcwelcomeBinding((RelativeLayout) rootView, blurView,
          jumpPoweredContainerRl, poweredByTv, startBtnBar, startUsingButton, textView);
    }
    // Reached only through a break; turns the numeric ID into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
