/*
 * Binds the fragment_ecchat_bar layout: a LinearLayout root with an ImageButton, an EditText and a
 * Button, each held in a final field. The inflate overloads create the view tree and delegate to
 * bind, which can also wrap a tree built elsewhere. bind resolves the three views by ID in order
 * and throws at the first one it cannot find, naming its ID, so the fields are never null.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class FragmentEcchatBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton mediaBtn;

  @NonNull
  public final EditText messageText;

  @NonNull
  public final Button sendBtn;

  private FragmentEcchatBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton mediaBtn, @NonNull EditText messageText, @NonNull Button sendBtn) {
    this.rootView = rootView;
    this.mediaBtn = mediaBtn;
    this.messageText = messageText;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcchatBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root comes back detached, and its XML layout_
    // attributes get no params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcchatBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params; attaching is done by hand below so that
    // bind gets the layout's own root.
    View root = inflater.inflate(AppResources.layout.fragment_ecchat_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcchatBarBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // The order is media_btn, messageText, send_btn. If both messageText and send_btn are missing,
    // only messageText is named, because the block exits on the first null.
    missingId: {
      id = AppResources.ViewIds.media_btn;
      ImageButton mediaBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.messageText;
      EditText messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.send_btn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new FragmentEcchatBarBinding((LinearLayout) rootView, mediaBtn, messageText, sendBtn);
    }
    // Only a break reaches here, so id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
