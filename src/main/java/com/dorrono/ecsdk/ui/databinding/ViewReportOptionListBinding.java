/*
 * Binds one row of the view_report_option_list layout: a LinearLayout root holding two icons, an
 * inner container, an option text and an error text. inflate builds the tree, and bind collects
 * every child by id in order, throwing on the first one missing. The root itself is taken by cast
 * and stored twice, as rootView and as reportOptionListContainer.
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

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewReportOptionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView reportOptionIcon;

  @NonNull
  public final LinearLayout reportOptionInnerContainer;

  /**
   * Same object as rootView, filled by casting the root.
   */
  @NonNull
  public final LinearLayout reportOptionListContainer;

  @NonNull
  public final TextView reportOptionListText;

  /**
   * A separate required view from reportOptionListText; the binding only holds it and leaves its
   * text and visibility to callers.
   */
  @NonNull
  public final TextView reportOptionListTextError;

  @NonNull
  public final ImageView reportOptionSelectIcon;

  private ViewReportOptionListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView reportOptionIcon, @NonNull LinearLayout reportOptionInnerContainer,
      @NonNull LinearLayout reportOptionListContainer, @NonNull TextView reportOptionListText,
      @NonNull TextView reportOptionListTextError, @NonNull ImageView reportOptionSelectIcon) {
    this.rootView = rootView;
    this.reportOptionIcon = reportOptionIcon;
    this.reportOptionInnerContainer = reportOptionInnerContainer;
    this.reportOptionListContainer = reportOptionListContainer;
    this.reportOptionListText = reportOptionListText;
    this.reportOptionListTextError = reportOptionListTextError;
    this.reportOptionSelectIcon = reportOptionSelectIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportOptionListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the row's root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportOptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is separate and requires a non-null
    // parent.
    View root = inflater.inflate(AppResources.layout.view_report_option_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportOptionListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = AppResources.ViewIds.report_option_icon;
      // The same report_option_icon id is used by the text and toggle bindings in this package.
      // Each bind searches only under the root it is given, so the shared id does not clash.
      ImageView reportOptionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_option_inner_container;
      LinearLayout reportOptionInnerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionInnerContainer == null) {
        break missingId;
      }

      // Taking the root by cast leaves id holding the inner container's id. That does no harm,
      // because id is set again before the next lookup and is read only after a failed one.
      LinearLayout reportOptionListContainer = (LinearLayout) rootView;

      id = AppResources.ViewIds.report_option_list_text;
      TextView reportOptionListText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionListText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_option_list_text_error;
      TextView reportOptionListTextError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionListTextError == null) {
        break missingId;
      }

      id = AppResources.ViewIds.report_option_select_icon;
      ImageView reportOptionSelectIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportOptionSelectIcon == null) {
        break missingId;
      }

      return new ViewReportOptionListBinding((LinearLayout) rootView, reportOptionIcon,
          reportOptionInnerContainer, reportOptionListContainer, reportOptionListText,
          reportOptionListTextError, reportOptionSelectIcon);
    }
    // If the error text is absent, the message ends with :id/report_option_list_text_error after
    // the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
