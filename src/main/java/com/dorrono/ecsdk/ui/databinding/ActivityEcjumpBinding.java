/*
 * Wraps the activity_ecjump layout, a LinearLayout root with fourteen named descendants: a
 * fragment FrameLayout, several LinearLayout containers, call and report entries each split into a
 * container, an ImageView and a TextView, a partner logo and a powered-by TextView. inflate
 * creates the tree and calls bind. bind resolves the fourteen ids in alphabetical field order,
 * from blurView to powered_by_tv. It builds the binding only when all of them exist; otherwise it
 * throws a NullPointerException for the first one absent.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEcjumpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout blurView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout jumpBaseLl;

  @NonNull
  public final LinearLayout jumpButtonContainerLl;

  /**
   * jumpCallBtn is a LinearLayout, not a Button. Its icon and label are found separately through
   * jump_call_iv and jump_call_tv, so the three fields are distinct view references.
   */
  @NonNull
  public final LinearLayout jumpCallBtn;

  @NonNull
  public final ImageView jumpCallIv;

  @NonNull
  public final TextView jumpCallTv;

  @NonNull
  public final LinearLayout jumpPoweredBottomContainer;

  @NonNull
  public final RelativeLayout jumpPoweredContainerRl;

  /**
   * The report entry has the same split: a LinearLayout container with its ImageView and TextView
   * bound under their own ids.
   */
  @NonNull
  public final LinearLayout jumpReportBtn;

  @NonNull
  public final ImageView jumpReportIv;

  @NonNull
  public final TextView jumpReportTv;

  @NonNull
  public final ImageView partnerLogoImageView;

  @NonNull
  public final TextView poweredByTv;

  /**
   * The constructor only copies references, and bind calls it once every one of the fourteen
   * lookups has returned non-null.
   */
  private ActivityEcjumpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout blurView,
      @NonNull FrameLayout fragment, @NonNull LinearLayout jumpBaseLl,
      @NonNull LinearLayout jumpButtonContainerLl, @NonNull LinearLayout jumpCallBtn,
      @NonNull ImageView jumpCallIv, @NonNull TextView jumpCallTv,
      @NonNull LinearLayout jumpPoweredBottomContainer,
      @NonNull RelativeLayout jumpPoweredContainerRl, @NonNull LinearLayout jumpReportBtn,
      @NonNull ImageView jumpReportIv, @NonNull TextView jumpReportTv,
      @NonNull ImageView partnerLogoImageView, @NonNull TextView poweredByTv) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.fragment = fragment;
    this.jumpBaseLl = jumpBaseLl;
    this.jumpButtonContainerLl = jumpButtonContainerLl;
    this.jumpCallBtn = jumpCallBtn;
    this.jumpCallIv = jumpCallIv;
    this.jumpCallTv = jumpCallTv;
    this.jumpPoweredBottomContainer = jumpPoweredBottomContainer;
    this.jumpPoweredContainerRl = jumpPoweredContainerRl;
    this.jumpReportBtn = jumpReportBtn;
    this.jumpReportIv = jumpReportIv;
    this.jumpReportTv = jumpReportTv;
    this.partnerLogoImageView = partnerLogoImageView;
    this.poweredByTv = poweredByTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcjumpBinding inflate(@NonNull LayoutInflater inflater) {
    // This shorthand inflates with no parent, so the root keeps no container layout parameters and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcjumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached here; attaching is left to addView so the value passed to bind
    // is the layout root, not parent.
    View root = inflater.inflate(AppResources.layout.activity_ecjump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcjumpBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Fourteen sequential lookups share one exit. If, say, jump_report_iv is absent, id holds
    // ViewIds.jump_report_iv when the block breaks, and jump_report_tv, partner_logo_imageView and
    // powered_by_tv are never searched.
    missingId: {
      id = AppResources.ViewIds.blurView;
      // blurView is looked up as a LinearLayout; a view of another class under this id fails the
      // assignment with ClassCastException.
      LinearLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_base_ll;
      LinearLayout jumpBaseLl = ViewBindings.findChildViewById(rootView, id);
      if (jumpBaseLl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_button_container_ll;
      LinearLayout jumpButtonContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (jumpButtonContainerLl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_call_btn;
      LinearLayout jumpCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (jumpCallBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_call_iv;
      ImageView jumpCallIv = ViewBindings.findChildViewById(rootView, id);
      if (jumpCallIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_call_tv;
      TextView jumpCallTv = ViewBindings.findChildViewById(rootView, id);
      if (jumpCallTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_powered_bottom_container;
      LinearLayout jumpPoweredBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (jumpPoweredBottomContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_powered_container_rl;
      RelativeLayout jumpPoweredContainerRl = ViewBindings.findChildViewById(rootView, id);
      if (jumpPoweredContainerRl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_report_btn;
      LinearLayout jumpReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (jumpReportBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_report_iv;
      ImageView jumpReportIv = ViewBindings.findChildViewById(rootView, id);
      if (jumpReportIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_report_tv;
      TextView jumpReportTv = ViewBindings.findChildViewById(rootView, id);
      if (jumpReportTv == null) {
        break missingId;
      }

      // The partner logo must also be present in the layout, since a missing one aborts binding
      // like any other view.
      id = AppResources.ViewIds.partner_logo_imageView;
      ImageView partnerLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (partnerLogoImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.powered_by_tv;
      TextView poweredByTv = ViewBindings.findChildViewById(rootView, id);
      if (poweredByTv == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all fourteen lookups succeed.
      return new ActivityEcjumpBinding((LinearLayout) rootView, blurView, fragment, jumpBaseLl,
          jumpButtonContainerLl, jumpCallBtn, jumpCallIv, jumpCallTv, jumpPoweredBottomContainer,
          jumpPoweredContainerRl, jumpReportBtn, jumpReportIv, jumpReportTv, partnerLogoImageView,
          poweredByTv);
    }
    // getResourceName converts the last id assigned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
