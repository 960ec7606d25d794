/*
 * Binds the view_report_option_text layout: a LinearLayout root with an icon, an editable text
 * field and an error text view. bind resolves the three children by id in order and throws with
 * the name of the first missing one. It stores the root twice, once as rootView and once as
 * reportOptionTextContainer.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewReportOptionTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView reportOptionIcon;

  /**
   * Typed as EditText, so the layout must give report_option_text to an EditText or subclass, or
   * bind's cast throws ClassCastException.
   */
  @NonNull
  public final EditText reportOptionText;

  /**
   * Same object as rootView, assigned by casting the root in bind.
   */
  @NonNull
  public final LinearLayout reportOptionTextContainer;

  @NonNull
  public final TextView reportOptionTextError;

  private ViewReportOptionTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView reportOptionIcon, @NonNull EditText reportOptionText,
      @NonNull LinearLayout reportOptionTextContainer, @NonNull TextView reportOptionTextError) {
    this.rootView = rootView;
    this.reportOptionIcon = reportOptionIcon;
    this.reportOptionText = reportOptionText;
    this.reportOptionTextContainer = reportOptionTextContainer;
    this.reportOptionTextError = reportOptionTextError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportOptionTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_ attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportOptionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(AppResources.layout.view_report_option_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportOptionTextBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = AppResources.ViewIds.report_option_icon;
      ImageView reportOptionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_option_text;
      EditText reportOptionText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionText == null) {
        break missingId;
      }

      // Cast, not found: findChildViewById does not examine rootView itself, so the container
      // could not be located that way.
      LinearLayout reportOptionTextContainer = (LinearLayout) rootView;

      id = AppResources.ViewIds.report_option_text_error;
      TextView reportOptionTextError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionTextError == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as the container, so both fields refer
      // to one view.
      return new ViewReportOptionTextBinding((LinearLayout) rootView, reportOptionIcon, reportOptionText, reportOptionTextContainer, reportOptionTextError);
    }
    // If the editable text is absent, the message ends with :id/report_option_text after the
    // package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
