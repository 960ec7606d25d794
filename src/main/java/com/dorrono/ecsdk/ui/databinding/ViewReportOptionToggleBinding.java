/*
 * Binds the view_report_option_toggle layout: a LinearLayout root with an icon, a SwitchCompat
 * toggle and its label text. bind finds the icon, then the toggle, then the label, and throws with
 * the name of the first one missing. The root is stored both as rootView and as
 * reportOptionToggleContainer, so a returned binding has no null field.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewReportOptionToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView reportOptionIcon;

  /**
   * The cast in bind requires SwitchCompat or a subclass; a platform Switch under this id would
   * throw ClassCastException, since it does not extend SwitchCompat.
   */
  @NonNull
  public final SwitchCompat reportOptionToggle;

  /**
   * Same object as rootView, filled by casting the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout reportOptionToggleContainer;

  @NonNull
  public final TextView reportOptionToggleText;

  private ViewReportOptionToggleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView reportOptionIcon, @NonNull SwitchCompat reportOptionToggle,
      @NonNull LinearLayout reportOptionToggleContainer, @NonNull TextView reportOptionToggleText) {
    this.rootView = rootView;
    this.reportOptionIcon = reportOptionIcon;
    this.reportOptionToggle = reportOptionToggle;
    this.reportOptionToggleContainer = reportOptionToggleContainer;
    this.reportOptionToggleText = reportOptionToggleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportOptionToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportOptionToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation and only when asked; a true flag with a null parent makes
    // addView throw.
    View root = inflater.inflate(AppResources.layout.view_report_option_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportOptionToggleBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = AppResources.ViewIds.report_option_icon;
      ImageView reportOptionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_option_toggle;
      SwitchCompat reportOptionToggle = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionToggle == null) {
        break missingId;
      }

      // The root cast leaves id at the toggle's id; the label lookup resets it before any failure
      // can read it.
      LinearLayout reportOptionToggleContainer = (LinearLayout) rootView;

      id = AppResources.ViewIds.report_option_toggle_text;
      TextView reportOptionToggleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionToggleText == null) {
        break missingId;
      }

      // rootView appears twice in this call because the container field and the root are one view.
      return new ViewReportOptionToggleBinding((LinearLayout) rootView, reportOptionIcon,
          reportOptionToggle, reportOptionToggleContainer, reportOptionToggleText);
    }
    // If the label is absent, the message ends with :id/report_option_toggle_text after the
    // package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
