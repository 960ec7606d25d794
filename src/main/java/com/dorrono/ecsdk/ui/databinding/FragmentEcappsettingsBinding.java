/*
 * Wraps the fragment_ecappsettings layout: a RelativeLayout root holding thirteen required child
 * views, namely six LinearLayouts, two SwitchCompat toggles, two MaterialButtons, two TextViews
 * and a ScrollView. Inflation goes through either inflate overload and always ends in bind, which
 * can also be called directly on a tree inflated elsewhere. bind fetches the thirteen views one at
 * a time, stops at the first one that is missing and throws with that view's resource name, so a
 * returned binding never holds a null field. The references are final, so a binding stays tied to
 * the one view tree it was built from; a new tree needs a new bind call.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;
import com.google.android.material.button.MaterialButton;

public final class FragmentEcappsettingsBinding implements ViewBinding {
  /**
   * Not public; callers reach it through getRoot, which returns the RelativeLayout type so they
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout appSettingsFieldsContainer;

  @NonNull
  public final LinearLayout autoRemoveMessagesContainer;

  @NonNull
  public final SwitchCompat autoRemoveMessagesSwitch;

  @NonNull
  public final LinearLayout autoRemoveMyMessagesContainer;

  @NonNull
  public final SwitchCompat autoRemoveMyMessagesSwitch;

  @NonNull
  public final TextView longPressHint;

  @NonNull
  public final LinearLayout profileScrollContainer;

  @NonNull
  public final ScrollView profileScrollView;

  @NonNull
  public final MaterialButton removeAllMessagesBtn;

  @NonNull
  public final LinearLayout removeAllMessagesBtnContainer;

  @NonNull
  public final MaterialButton removeMessagesAfterBtn;

  @NonNull
  public final LinearLayout removeMessagesAfterContainer;

  @NonNull
  public final TextView removeMessagesAfterLabel;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument for null.
   */
  private FragmentEcappsettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout appSettingsFieldsContainer,
      @NonNull LinearLayout autoRemoveMessagesContainer,
      @NonNull SwitchCompat autoRemoveMessagesSwitch,
      @NonNull LinearLayout autoRemoveMyMessagesContainer,
      @NonNull SwitchCompat autoRemoveMyMessagesSwitch, @NonNull TextView longPressHint,
      @NonNull LinearLayout profileScrollContainer, @NonNull ScrollView profileScrollView,
      @NonNull MaterialButton removeAllMessagesBtn,
      @NonNull LinearLayout removeAllMessagesBtnContainer,
      @NonNull MaterialButton removeMessagesAfterBtn,
      @NonNull LinearLayout removeMessagesAfterContainer,
      @NonNull TextView removeMessagesAfterLabel) {
    this.rootView = rootView;
    this.appSettingsFieldsContainer = appSettingsFieldsContainer;
    this.autoRemoveMessagesContainer = autoRemoveMessagesContainer;
    this.autoRemoveMessagesSwitch = autoRemoveMessagesSwitch;
    this.autoRemoveMyMessagesContainer = autoRemoveMyMessagesContainer;
    this.autoRemoveMyMessagesSwitch = autoRemoveMyMessagesSwitch;
    this.longPressHint = longPressHint;
    this.profileScrollContainer = profileScrollContainer;
    this.profileScrollView = profileScrollView;
    this.removeAllMessagesBtn = removeAllMessagesBtn;
    this.removeAllMessagesBtnContainer = removeAllMessagesBtnContainer;
    this.removeMessagesAfterBtn = removeMessagesAfterBtn;
    this.removeMessagesAfterContainer = removeMessagesAfterContainer;
    this.removeMessagesAfterLabel = removeMessagesAfterLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcappsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes in the XML are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcappsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView gives the same tree as attaching
    // during inflation. It also keeps the returned View as the layout's own root; when inflate
    // attaches, it returns the parent instead, and bind needs the root.
    View root = inflater.inflate(AppResources.layout.fragment_ecappsettings, parent, false);
    // addView is called on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcappsettingsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // Every lookup sets id before searching, so after a break id holds exactly the ID that came
    // back null, and the later lookups are skipped.
    missingId: {
      id = AppResources.ViewIds.app_settings_fields_container;
      LinearLayout appSettingsFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsFieldsContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.auto_remove_messages_container;
      LinearLayout autoRemoveMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoRemoveMessagesContainer == null) {
        break missingId;
      }

      // findChildViewById is generic, so the assignment casts the found view to SwitchCompat. A
      // view with this ID of another type throws ClassCastException here rather than taking the
      // missing-view path.
      id = AppResources.ViewIds.auto_remove_messages_switch;
      SwitchCompat autoRemoveMessagesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoRemoveMessagesSwitch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.auto_remove_my_messages_container;
      LinearLayout autoRemoveMyMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoRemoveMyMessagesContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.auto_remove_my_messages_switch;
      SwitchCompat autoRemoveMyMessagesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoRemoveMyMessagesSwitch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.long_press_hint;
      TextView longPressHint = ViewBindings.findChildViewById(rootView, id);
      if (longPressHint == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_scroll_container;
      LinearLayout profileScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileScrollContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_scroll_view;
      ScrollView profileScrollView = ViewBindings.findChildViewById(rootView, id);
      if (profileScrollView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remove_all_messages_btn;
      // The same cast applies here: the view must be a MaterialButton, not just any Button.
      MaterialButton removeAllMessagesBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeAllMessagesBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remove_all_messages_btn_container;
      LinearLayout removeAllMessagesBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeAllMessagesBtnContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remove_messages_after_btn;
      MaterialButton removeMessagesAfterBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeMessagesAfterBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remove_messages_after_container;
      LinearLayout removeMessagesAfterContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeMessagesAfterContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remove_messages_after_label;
      TextView removeMessagesAfterLabel = ViewBindings.findChildViewById(rootView, id);
      if (removeMessagesAfterLabel == null) {
        break missingId;
      }

      // All thirteen lookups succeeded at this point; the root cast requires the layout's top
      // element to be a RelativeLayout.
      return new FragmentEcappsettingsBinding((RelativeLayout) rootView,
          appSettingsFieldsContainer, autoRemoveMessagesContainer, autoRemoveMessagesSwitch,
          autoRemoveMyMessagesContainer, autoRemoveMyMessagesSwitch, longPressHint,
          profileScrollContainer, profileScrollView, removeAllMessagesBtn,
          removeAllMessagesBtnContainer, removeMessagesAfterBtn, removeMessagesAfterContainer,
          removeMessagesAfterLabel);
    }
    // getResourceName converts the int ID back to its package:type/name form; for example, a
    // failed lookup of remove_messages_after_label yields a message ending in
    // id/remove_messages_after_label.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException at bind time, with its name, rather
    // than as a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
