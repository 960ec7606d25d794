/*
 * Binds the fragment_ecreport layout, whose root is a ScrollView, to typed fields: a camera
 * ImageView, a details EditText, an image RecyclerView, two LinearLayout containers, a send Button
 * and two TextViews. The inflate overloads produce the view tree and pass it to bind. bind finds
 * each of the eight child ids under the root and only then calls the private constructor. The
 * first id not found ends bind with a NullPointerException naming it.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEcreportBinding implements ViewBinding {
  /**
   * getRoot returns this ScrollView; bind casts the bound view to ScrollView, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView reportCameraBtn;

  @NonNull
  public final EditText reportDetails;

  @NonNull
  public final RecyclerView reportImageRv;

  @NonNull
  public final LinearLayout reportOptionsContainer;

  @NonNull
  public final Button reportSend;

  @NonNull
  public final LinearLayout reportTextContainer;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  private FragmentEcreportBinding(@NonNull ScrollView rootView,
      @NonNull ImageView reportCameraBtn, @NonNull EditText reportDetails,
      @NonNull RecyclerView reportImageRv, @NonNull LinearLayout reportOptionsContainer,
      @NonNull Button reportSend, @NonNull LinearLayout reportTextContainer,
      @NonNull TextView textView, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.reportCameraBtn = reportCameraBtn;
    this.reportDetails = reportDetails;
    this.reportImageRv = reportImageRv;
    this.reportOptionsContainer = reportOptionsContainer;
    this.reportSend = reportSend;
    this.reportTextContainer = reportTextContainer;
    this.textView = textView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcreportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout attributes but never lets the inflater attach;
    // attaching is done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.fragment_ecreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcreportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order, camera button first; if report_details were missing, id would
    // still hold report_details when the block is left, and the camera button's lookup would
    // already have succeeded.
    missingId: {
      id = AppResources.ViewIds.report_camera_btn;
      ImageView reportCameraBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportCameraBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_details;
      EditText reportDetails = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (reportDetails == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_image_rv;
      // The RecyclerView is only cast here, not given an adapter or layout manager; those are left
      // to whoever holds the binding.
      RecyclerView reportImageRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (reportImageRv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_options_container;
      LinearLayout reportOptionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionsContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_send;
      Button reportSend = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reportSend == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_text_container;
      LinearLayout reportTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reportTextContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.textView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The ScrollView cast of the root happens only after all eight children are found, so a
      // wrong root type surfaces as a ClassCastException at this point.
      return new FragmentEcreportBinding((ScrollView) rootView, reportCameraBtn, reportDetails,
          reportImageRv, reportOptionsContainer, reportSend, reportTextContainer, textView,
          textView1);
    }
    // Turns the failing id into its resource name for the exception message, so the message names
    // the first view that was absent in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
