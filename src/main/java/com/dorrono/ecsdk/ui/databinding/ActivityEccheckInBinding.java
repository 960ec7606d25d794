/*
 * Wraps the activity_eccheck_in layout: a LinearLayout root with a button row, a check-in
 * RelativeLayout, header and location TextViews, help and OK Buttons, and a map FrameLayout.
 * inflate builds the tree detached from parent, attaches it only if asked, then calls bind. bind
 * resolves the seven children one after another under rootView. It either returns a binding
 * holding all of them or throws a NullPointerException naming the first id it could not find. The
 * public final fields do not change after construction.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEccheckInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkInButtonContainer;

  @NonNull
  public final RelativeLayout checkInContainer;

  @NonNull
  public final TextView checkInHeader;

  @NonNull
  public final Button checkInHelp;

  @NonNull
  public final TextView checkInLocation;

  @NonNull
  public final Button checkInOK;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * The constructor is private, so instances come only from bind, which passes each view only
   * after its lookup returned non-null.
   */
  private ActivityEccheckInBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkInButtonContainer, @NonNull RelativeLayout checkInContainer,
      @NonNull TextView checkInHeader, @NonNull Button checkInHelp,
      @NonNull TextView checkInLocation, @NonNull Button checkInOK,
      @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.checkInButtonContainer = checkInButtonContainer;
    this.checkInContainer = checkInContainer;
    this.checkInHeader = checkInHeader;
    this.checkInHelp = checkInHelp;
    this.checkInLocation = checkInLocation;
    this.checkInOK = checkInOK;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEccheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEccheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.activity_eccheck_in, parent, false);
    // When attaching, parent must be non-null, and the inflated root becomes parent's last child
    // before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEccheckInBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each step stores the id before searching, so at any break id names the missing view. For
    // example, a layout without checkInOK breaks right after checkIn_location succeeded, and the
    // map_container lookup never runs.
    missingId: {
      id = AppResources.ViewIds.checkIn_button_container;
      // The library method returns its result as the declared type without a check, so a view of
      // another class under this id fails with ClassCastException at this assignment.
      LinearLayout checkInButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkInButtonContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.checkIn_container;
      RelativeLayout checkInContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkInContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.checkInHeader;
      TextView checkInHeader = ViewBindings.findChildViewById(rootView, id);
      if (checkInHeader == null) {
        break missingId;
      }

      id = AppResources.ViewIds.checkInHelp;
      Button checkInHelp = ViewBindings.findChildViewById(rootView, id);
      if (checkInHelp == null) {
        break missingId;
      }

      id = AppResources.ViewIds.checkIn_location;
      TextView checkInLocation = ViewBindings.findChildViewById(rootView, id);
      if (checkInLocation == null) {
        break missingId;
      }

      id = AppResources.ViewIds.checkInOK;
      Button checkInOK = ViewBindings.findChildViewById(rootView, id);
      if (checkInOK == null) {
        break missingId;
      }

      id = AppResources.ViewIds.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      return new ActivityEccheckInBinding((LinearLayout) rootView, checkInButtonContainer,
          checkInContainer, checkInHeader, checkInHelp, checkInLocation, checkInOK, mapContainer);
    }
    // Reached only through a break; getResourceName gives the readable name of whichever id was
    // set last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
