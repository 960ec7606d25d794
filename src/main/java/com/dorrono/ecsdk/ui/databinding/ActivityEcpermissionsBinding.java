/*
 * Binds the permissions screen layout to nine typed child views: text views, two ToggleButtons, a
 * Button and a LinearLayout. inflate loads the layout without attaching it, optionally adds it to
 * a parent, and passes the root to bind. bind finds each child by id in a fixed order and builds
 * the binding through the private constructor, so every field is set. The first id missing under
 * the root stops bind and throws with its resource name, and a view of the wrong class fails at
 * its cast.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEcpermissionsBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so bind requires the view with permission_done_btn to be a LinearLayout
   * or a subclass. Click handling, if any, is set on it as on any view.
   */
  @NonNull
  public final LinearLayout permissionDoneBtn;

  @NonNull
  public final TextView permissionGcmHeaderTv;

  @NonNull
  public final TextView permissionLocationTitleTv;

  @NonNull
  public final Button permissionsBtn;

  @NonNull
  public final TextView permissionsHeader;

  @NonNull
  public final TextView permissionsLocationMessageTv;

  /**
   * Both toggles are ToggleButton fields, so callers can read and set their checked state directly
   * through these references.
   */
  @NonNull
  public final ToggleButton permissionsLocationToggleBtn;

  @NonNull
  public final ToggleButton permissionsPushToggleBtn;

  @NonNull
  public final TextView textView4;

  /**
   * Private: only bind calls it, after all nine lookups have returned non-null views.
   */
  private ActivityEcpermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout permissionDoneBtn, @NonNull TextView permissionGcmHeaderTv,
      @NonNull TextView permissionLocationTitleTv, @NonNull Button permissionsBtn,
      @NonNull TextView permissionsHeader, @NonNull TextView permissionsLocationMessageTv,
      @NonNull ToggleButton permissionsLocationToggleBtn,
      @NonNull ToggleButton permissionsPushToggleBtn, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.permissionDoneBtn = permissionDoneBtn;
    this.permissionGcmHeaderTv = permissionGcmHeaderTv;
    this.permissionLocationTitleTv = permissionLocationTitleTv;
    this.permissionsBtn = permissionsBtn;
    this.permissionsHeader = permissionsHeader;
    this.permissionsLocationMessageTv = permissionsLocationMessageTv;
    this.permissionsLocationToggleBtn = permissionsLocationToggleBtn;
    this.permissionsPushToggleBtn = permissionsPushToggleBtn;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcpermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcpermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView below attaches the layout. A true flag
    // with a null parent cannot attach.
    View root = inflater.inflate(AppResources.layout.activity_ecpermissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcpermissionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name it if it is missing.
    int id;
    // Labeled block: a failed lookup breaks to the throw below with id naming that lookup. The
    // return inside runs only after all nine lookups succeed.
    missingId: {
      id = AppResources.ViewIds.permission_done_btn;
      LinearLayout permissionDoneBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (permissionDoneBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.permission_gcm_header_tv;
      TextView permissionGcmHeaderTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionGcmHeaderTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.permission_location_title_tv;
      TextView permissionLocationTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionLocationTitleTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.permissions_btn;
      // The cast to Button also accepts Button subclasses. Since ToggleButton is one, a
      // ToggleButton here would pass this check.
      Button permissionsBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (permissionsBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.permissions_header;
      TextView permissionsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionsHeader == null) {
        break missingId;
      }

      id = AppResources.ViewIds.permissions_location_message_tv;
      TextView permissionsLocationMessageTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionsLocationMessageTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.permissions_location_toggle_btn;
      // findChildViewById searches only descendants of the root. A view with this id that is not a
      // ToggleButton throws ClassCastException here.
      ToggleButton permissionsLocationToggleBtn = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (permissionsLocationToggleBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.permissions_push_toggle_btn;
      ToggleButton permissionsPushToggleBtn = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (permissionsPushToggleBtn == null) {
        break missingId;
      }

      // Last of the nine lookups. If only textView4 is absent, the eight views found above are
      // discarded and the exception names textView4.
      id = AppResources.ViewIds.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every child is found.
      return new ActivityEcpermissionsBinding((LinearLayout) rootView, permissionDoneBtn,
          permissionGcmHeaderTv, permissionLocationTitleTv, permissionsBtn, permissionsHeader,
          permissionsLocationMessageTv, permissionsLocationToggleBtn, permissionsPushToggleBtn,
          textView4);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
