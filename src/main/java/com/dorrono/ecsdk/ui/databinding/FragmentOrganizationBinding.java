/*
 * Binds the fragment_organization layout, rooted at a LinearLayout, to ten typed child views:
 * TextViews, a MaterialButton, an ImageButton, an ImageView and two LinearLayouts. inflate
 * produces the tree, and bind checks each id in field order before the private constructor stores
 * the views, so a returned binding never holds a null field. A view missing from the layout makes
 * bind throw a NullPointerException carrying that view's resource name, and ids after it are not
 * checked.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOrganizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addOrgExtraFieldsLl;

  @NonNull
  public final TextView addOrgItemFooterTv;

  @NonNull
  public final TextView addOrgItemHeaderTv;

  @NonNull
  public final TextView addOrgItemNameTv;

  /**
   * Typed as the Material Components MaterialButton, so the layout must declare that class or a
   * subclass for delete_org_btn or the cast in bind fails.
   */
  @NonNull
  public final MaterialButton deleteOrgBtn;

  @NonNull
  public final ImageView rightChevronIv;

  @NonNull
  public final ImageButton selectedOrgIB;

  /**
   * A LinearLayout, not a Button: bind casts the view under subscribed_alert_topics_btn to
   * LinearLayout, so changing the widget there means changing this type and that cast together.
   */
  @NonNull
  public final LinearLayout subscribedAlertTopicsBtn;

  @NonNull
  public final TextView subscribedTopics;

  @NonNull
  public final TextView subscribedTopicsTitle;

  /**
   * Only bind calls this, after every lookup succeeded; it stores the references and holds no
   * other state.
   */
  private FragmentOrganizationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addOrgExtraFieldsLl, @NonNull TextView addOrgItemFooterTv,
      @NonNull TextView addOrgItemHeaderTv, @NonNull TextView addOrgItemNameTv,
      @NonNull MaterialButton deleteOrgBtn, @NonNull ImageView rightChevronIv,
      @NonNull ImageButton selectedOrgIB, @NonNull LinearLayout subscribedAlertTopicsBtn,
      @NonNull TextView subscribedTopics, @NonNull TextView subscribedTopicsTitle) {
    this.rootView = rootView;
    this.addOrgExtraFieldsLl = addOrgExtraFieldsLl;
    this.addOrgItemFooterTv = addOrgItemFooterTv;
    this.addOrgItemHeaderTv = addOrgItemHeaderTv;
    this.addOrgItemNameTv = addOrgItemNameTv;
    this.deleteOrgBtn = deleteOrgBtn;
    this.rightChevronIv = rightChevronIv;
    this.selectedOrgIB = selectedOrgIB;
    this.subscribedAlertTopicsBtn = subscribedAlertTopicsBtn;
    this.subscribedTopics = subscribedTopics;
    this.subscribedTopicsTitle = subscribedTopicsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false and then calls addView when requested, so the binding's
   * root is always the layout's top view; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static FragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganizationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Worked case: if right_chevron_iv is absent, the five earlier lookups succeed, id is set to
    // right_chevron_iv, the null check breaks out, and selected_org_IB and the ids after it are
    // never searched.
    missingId: {
      id = AppResources.ViewIds.add_org_extra_fields_ll;
      LinearLayout addOrgExtraFieldsLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addOrgExtraFieldsLl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.add_org_item_footer_tv;
      TextView addOrgItemFooterTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addOrgItemFooterTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.add_org_item_header_tv;
      TextView addOrgItemHeaderTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addOrgItemHeaderTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.add_org_item_name_tv;
      TextView addOrgItemNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addOrgItemNameTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.delete_org_btn;
      MaterialButton deleteOrgBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteOrgBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.right_chevron_iv;
      ImageView rightChevronIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightChevronIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.selected_org_IB;
      ImageButton selectedOrgIB = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (selectedOrgIB == null) {
        break missingId;
      }

      id = AppResources.ViewIds.subscribed_alert_topics_btn;
      LinearLayout subscribedAlertTopicsBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (subscribedAlertTopicsBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.subscribed_topics;
      TextView subscribedTopics = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscribedTopics == null) {
        break missingId;
      }

      id = AppResources.ViewIds.subscribed_topics_title;
      TextView subscribedTopicsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscribedTopicsTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type throws
      // ClassCastException after all ten children were found.
      return new FragmentOrganizationBinding((LinearLayout) rootView, addOrgExtraFieldsLl,
          addOrgItemFooterTv, addOrgItemHeaderTv, addOrgItemNameTv, deleteOrgBtn, rightChevronIv,
          selectedOrgIB, subscribedAlertTopicsBtn, subscribedTopics, subscribedTopicsTitle);
    }
    // Message example: a missing delete_org_btn gives the fixed prefix followed by its name in
    // package:id/delete_org_btn form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
