/*
 * Wraps the fragment_ecjump layout, whose root is a FrameLayout, with final references to seven
 * child views: three ImageViews, two AppCompatTextViews and two LinearLayouts. Control flows from
 * either inflate overload into bind, or straight into bind for a tree inflated elsewhere. bind
 * looks up the seven views in a fixed order and sets id before each search. On the first miss it
 * leaves its labeled block and throws a NullPointerException carrying that ID's resource name. A
 * returned binding has therefore found all seven views, and getRoot gives back the root passed to
 * bind.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class FragmentEcjumpBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the received root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icOrgSelectChevron;

  @NonNull
  public final AppCompatTextView jumpAppNameTv;

  @NonNull
  public final ImageView jumpBackgroundIv;

  @NonNull
  public final ImageView jumpBadgeIv;

  @NonNull
  public final LinearLayout jumpBannerBgLl;

  @NonNull
  public final LinearLayout jumpSelectedOrgContainer;

  @NonNull
  public final AppCompatTextView jumpSelectedOrgTv;

  private FragmentEcjumpBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icOrgSelectChevron, @NonNull AppCompatTextView jumpAppNameTv,
      @NonNull ImageView jumpBackgroundIv, @NonNull ImageView jumpBadgeIv,
      @NonNull LinearLayout jumpBannerBgLl, @NonNull LinearLayout jumpSelectedOrgContainer,
      @NonNull AppCompatTextView jumpSelectedOrgTv) {
    this.rootView = rootView;
    this.icOrgSelectChevron = icOrgSelectChevron;
    this.jumpAppNameTv = jumpAppNameTv;
    this.jumpBackgroundIv = jumpBackgroundIv;
    this.jumpBadgeIv = jumpBadgeIv;
    this.jumpBannerBgLl = jumpBannerBgLl;
    this.jumpSelectedOrgContainer = jumpSelectedOrgContainer;
    this.jumpSelectedOrgTv = jumpSelectedOrgTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcjumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcjumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build the root's layout params
    // from the parent. The returned View stays the layout's own root, which bind needs.
    View root = inflater.inflate(AppResources.layout.fragment_ecjump, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcjumpBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // Seven lookups, each followed by a null check. If the first failure is jump_badge_iv, after
    // three successes, the block exits with id still holding jump_badge_iv's ID.
    missingId: {
      id = AppResources.ViewIds.ic_org_select_chevron;
      ImageView icOrgSelectChevron = ViewBindings.findChildViewById(rootView, id);
      if (icOrgSelectChevron == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_app_name_tv;
      // The found view is cast to AppCompatTextView on assignment, so a plain TextView with this
      // ID throws ClassCastException instead of reaching the missing-view error.
      AppCompatTextView jumpAppNameTv = ViewBindings.findChildViewById(rootView, id);
      if (jumpAppNameTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_background_iv;
      ImageView jumpBackgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (jumpBackgroundIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_badge_iv;
      ImageView jumpBadgeIv = ViewBindings.findChildViewById(rootView, id);
      if (jumpBadgeIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_banner_bg_ll;
      LinearLayout jumpBannerBgLl = ViewBindings.findChildViewById(rootView, id);
      if (jumpBannerBgLl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_selected_org_container;
      LinearLayout jumpSelectedOrgContainer = ViewBindings.findChildViewById(rootView, id);
      if (jumpSelectedOrgContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jump_selected_org_tv;
      AppCompatTextView jumpSelectedOrgTv = ViewBindings.findChildViewById(rootView, id);
      if (jumpSelectedOrgTv == null) {
        break missingId;
      }

      // Every field is non-null here; the cast requires the layout's root to be a FrameLayout.
      return new FragmentEcjumpBinding((FrameLayout) rootView, icOrgSelectChevron, jumpAppNameTv,
          jumpBackgroundIv, jumpBadgeIv, jumpBannerBgLl, jumpSelectedOrgContainer,
          jumpSelectedOrgTv);
    }
    // Runs only after a break, so id is always one that was just looked up and found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
