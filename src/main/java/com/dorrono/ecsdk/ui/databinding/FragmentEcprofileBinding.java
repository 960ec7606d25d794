/*
 * Holds typed references to the views of the fragment_ecprofile layout under a RelativeLayout
 * root. The child views are named as container, label and Tv triples for badge, email, first name,
 * group code, last name and phone, plus an employee switch, a fields container, a footer, a
 * privacy control and a scroll container and view. Either inflate overload builds the view tree
 * and hands it to bind. bind looks up each required id under the root, casts the result to its
 * field type and passes all of them to the private constructor. A binding therefore exists only
 * when all 25 child views were found, and the first missing id ends bind with a
 * NullPointerException naming it.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEcprofileBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind casts the view it
   * receives to RelativeLayout, so a layout whose top element is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and non-null once the constructor runs, because bind refuses
   * to build a binding while any lookup returned null.
   */
  @NonNull
  public final LinearLayout profileBadgeContainer;

  /**
   * Typed as EditText, as is profileGroupCodeLabel, while the email, first name, last name and
   * phone labels are TextView; the cast in bind must match whatever widget the layout declares for
   * the id.
   */
  @NonNull
  public final EditText profileBadgeLabel;

  @NonNull
  public final EditText profileBadgeTv;

  @NonNull
  public final LinearLayout profileEmailContainer;

  @NonNull
  public final TextView profileEmailLabel;

  @NonNull
  public final EditText profileEmailTv;

  @NonNull
  public final LinearLayout profileEmployeeContainer;

  /**
   * The only Switch in this binding; bind casts the view found under profile_employee_switch to
   * it.
   */
  @NonNull
  public final Switch profileEmployeeSwitch;

  @NonNull
  public final LinearLayout profileFieldsContainer;

  @NonNull
  public final LinearLayout profileFirstNameContainer;

  @NonNull
  public final TextView profileFirstNameLabel;

  @NonNull
  public final EditText profileFirstNameTv;

  @NonNull
  public final TextView profileFooterTv;

  @NonNull
  public final LinearLayout profileGroupCodeContainer;

  @NonNull
  public final EditText profileGroupCodeLabel;

  @NonNull
  public final EditText profileGroupCodeTv;

  @NonNull
  public final LinearLayout profileLastNameContainer;

  @NonNull
  public final TextView profileLastNameLabel;

  @NonNull
  public final EditText profileLastNameTv;

  @NonNull
  public final LinearLayout profilePhoneContainer;

  @NonNull
  public final TextView profilePhoneLabel;

  @NonNull
  public final EditText profilePhoneTv;

  @NonNull
  public final TextView profilePrivacyBtn;

  @NonNull
  public final LinearLayout profileScrollContainer;

  /**
   * profileScrollView and profileScrollContainer are found by id like the others, so they are
   * descendants of the root, not the root itself.
   */
  @NonNull
  public final ScrollView profileScrollView;

  /**
   * Private so that only bind, after checking every lookup, can create an instance; it only stores
   * the references and does no checks of its own.
   */
  private FragmentEcprofileBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout profileBadgeContainer, @NonNull EditText profileBadgeLabel,
      @NonNull EditText profileBadgeTv, @NonNull LinearLayout profileEmailContainer,
      @NonNull TextView profileEmailLabel, @NonNull EditText profileEmailTv,
      @NonNull LinearLayout profileEmployeeContainer, @NonNull Switch profileEmployeeSwitch,
      @NonNull LinearLayout profileFieldsContainer,
      @NonNull LinearLayout profileFirstNameContainer, @NonNull TextView profileFirstNameLabel,
      @NonNull EditText profileFirstNameTv, @NonNull TextView profileFooterTv,
      @NonNull LinearLayout profileGroupCodeContainer, @NonNull EditText profileGroupCodeLabel,
      @NonNull EditText profileGroupCodeTv, @NonNull LinearLayout profileLastNameContainer,
      @NonNull TextView profileLastNameLabel, @NonNull EditText profileLastNameTv,
      @NonNull LinearLayout profilePhoneContainer, @NonNull TextView profilePhoneLabel,
      @NonNull EditText profilePhoneTv, @NonNull TextView profilePrivacyBtn,
      @NonNull LinearLayout profileScrollContainer, @NonNull ScrollView profileScrollView) {
    this.rootView = rootView;
    this.profileBadgeContainer = profileBadgeContainer;
    this.profileBadgeLabel = profileBadgeLabel;
    this.profileBadgeTv = profileBadgeTv;
    this.profileEmailContainer = profileEmailContainer;
    this.profileEmailLabel = profileEmailLabel;
    this.profileEmailTv = profileEmailTv;
    this.profileEmployeeContainer = profileEmployeeContainer;
    this.profileEmployeeSwitch = profileEmployeeSwitch;
    this.profileFieldsContainer = profileFieldsContainer;
    this.profileFirstNameContainer = profileFirstNameContainer;
    this.profileFirstNameLabel = profileFirstNameLabel;
    this.profileFirstNameTv = profileFirstNameTv;
    this.profileFooterTv = profileFooterTv;
    this.profileGroupCodeContainer = profileGroupCodeContainer;
    this.profileGroupCodeLabel = profileGroupCodeLabel;
    this.profileGroupCodeTv = profileGroupCodeTv;
    this.profileLastNameContainer = profileLastNameContainer;
    this.profileLastNameLabel = profileLastNameLabel;
    this.profileLastNameTv = profileLastNameTv;
    this.profilePhoneContainer = profilePhoneContainer;
    this.profilePhoneLabel = profilePhoneLabel;
    this.profilePhoneTv = profilePhoneTv;
    this.profilePrivacyBtn = profilePrivacyBtn;
    this.profileScrollContainer = profileScrollContainer;
    this.profileScrollView = profileScrollView;
  }

  /**
   * Returns the same root object on every call; the narrowed RelativeLayout return type is allowed
   * because ViewBinding declares getRoot as returning View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is left
   * detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentEcprofileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout attributes are resolved against it,
   * while always inflating with attachToParent false; the root is then added by hand when asked,
   * so the returned binding's root is the layout's own top view rather than the parent. When
   * attachToParent is true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentEcprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_ecprofile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree: each id is looked up with ViewBindings.findChildViewById,
   * which searches the root's children rather than the root itself, and the result is cast to the
   * field's type. A view of another type under a listed id causes a ClassCastException, not the
   * missing-view error.
   */
  @NonNull
  public static FragmentEcprofileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup and later lookups are skipped after a break. Example: if
    // profile_badge_container is found but profile_badge_label is not, the block exits at the
    // second check with id equal to profile_badge_label, and profile_badge_tv is never searched.
    missingId: {
      // Lookups run in alphabetical order of field name, the same order as the constructor
      // parameters; that order decides which id is reported when several are missing.
      id = AppResources.ViewIds.profile_badge_container;
      LinearLayout profileBadgeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileBadgeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_badge_label;
      EditText profileBadgeLabel = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (profileBadgeLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_badge_tv;
      EditText profileBadgeTv = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (profileBadgeTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_email_container;
      LinearLayout profileEmailContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileEmailContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_email_label;
      TextView profileEmailLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileEmailLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_email_tv;
      EditText profileEmailTv = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (profileEmailTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_employee_container;
      LinearLayout profileEmployeeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileEmployeeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_employee_switch;
      Switch profileEmployeeSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (profileEmployeeSwitch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_fields_container;
      LinearLayout profileFieldsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileFieldsContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_first_name_container;
      LinearLayout profileFirstNameContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileFirstNameContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_first_name_label;
      TextView profileFirstNameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileFirstNameLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_first_name_tv;
      EditText profileFirstNameTv = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (profileFirstNameTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_footer_tv;
      TextView profileFooterTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileFooterTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_group_code_container;
      LinearLayout profileGroupCodeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileGroupCodeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_group_code_label;
      EditText profileGroupCodeLabel = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (profileGroupCodeLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_group_code_tv;
      EditText profileGroupCodeTv = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (profileGroupCodeTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_last_name_container;
      LinearLayout profileLastNameContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileLastNameContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_last_name_label;
      TextView profileLastNameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileLastNameLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_last_name_tv;
      EditText profileLastNameTv = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (profileLastNameTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_phone_container;
      LinearLayout profilePhoneContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profilePhoneContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_phone_label;
      TextView profilePhoneLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profilePhoneLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_phone_tv;
      EditText profilePhoneTv = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (profilePhoneTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_privacy_btn;
      TextView profilePrivacyBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profilePrivacyBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_scroll_container;
      LinearLayout profileScrollContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileScrollContainer == null) {
        break missingId;
      }

      // Last check; getting past it means all 25 lookups succeeded.
      id = AppResources.ViewIds.profile_scroll_view;
      ScrollView profileScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (profileScrollView == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only here, after every child was found, so
      // a root of the wrong type is detected last.
      return new FragmentEcprofileBinding((RelativeLayout) rootView, profileBadgeContainer,
          profileBadgeLabel, profileBadgeTv, profileEmailContainer, profileEmailLabel,
          profileEmailTv, profileEmployeeContainer, profileEmployeeSwitch, profileFieldsContainer,
          profileFirstNameContainer, profileFirstNameLabel, profileFirstNameTv, profileFooterTv,
          profileGroupCodeContainer, profileGroupCodeLabel, profileGroupCodeTv,
          profileLastNameContainer, profileLastNameLabel, profileLastNameTv, profilePhoneContainer,
          profilePhoneLabel, profilePhoneTv, profilePrivacyBtn, profileScrollContainer,
          profileScrollView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, such as one ending in id/profile_email_tv, and that name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced, so callers that want
    // to catch a missing layout view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
