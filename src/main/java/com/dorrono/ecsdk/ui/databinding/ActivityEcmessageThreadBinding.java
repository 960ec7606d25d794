/*
 * Binds the message-thread screen layout to typed view references. inflate loads the layout
 * without attaching it, optionally adds it to a parent, and passes the root to bind. bind looks up
 * each of the nineteen child views by id in a fixed order and hands them to the private
 * constructor. bind is the only way to build an instance, so every public field holds a view that
 * was found. If an id is absent under the root, bind stops at that lookup and throws with that
 * id's resource name; a view of the wrong class fails at its cast instead.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEcmessageThreadBinding implements ViewBinding {
  /**
   * The whole inflated layout, exposed through getRoot. bind casts the given view to LinearLayout,
   * so the layout's top element must be a LinearLayout or a subclass of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout chatBarFragment;

  /**
   * The expiry, organization, report-location and report-type rows each come as a container, an
   * icon and a text view. All of them are looked up under the same root, so each id must be unique
   * within the layout or the first match wins.
   */
  @NonNull
  public final LinearLayout detailExpiresContainer;

  @NonNull
  public final ImageView detailExpiresIcon;

  @NonNull
  public final TextView detailExpiresText;

  @NonNull
  public final LinearLayout detailOrganizationContainer;

  @NonNull
  public final ImageView detailOrganizationIcon;

  @NonNull
  public final TextView detailOrganizationText;

  @NonNull
  public final LinearLayout detailReportLocationContainer;

  @NonNull
  public final ImageView detailReportLocationIcon;

  @NonNull
  public final TextView detailReportLocationText;

  @NonNull
  public final LinearLayout detailReportTypeContainer;

  @NonNull
  public final ImageView detailReportTypeIcon;

  @NonNull
  public final TextView detailReportTypeText;

  @NonNull
  public final TextView detailTitleText;

  @NonNull
  public final LinearLayout messageDetailsContainer;

  @NonNull
  public final LinearLayout messageInfoContainer;

  @NonNull
  public final RecyclerView messageThreadRecyclerView;

  @NonNull
  public final LinearLayout messageTitleContainer;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private so that instances come only from bind, which has already rejected any null lookup
   * result before calling it.
   */
  private ActivityEcmessageThreadBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chatBarFragment, @NonNull LinearLayout detailExpiresContainer,
      @NonNull ImageView detailExpiresIcon, @NonNull TextView detailExpiresText,
      @NonNull LinearLayout detailOrganizationContainer, @NonNull ImageView detailOrganizationIcon,
      @NonNull TextView detailOrganizationText,
      @NonNull LinearLayout detailReportLocationContainer,
      @NonNull ImageView detailReportLocationIcon, @NonNull TextView detailReportLocationText,
      @NonNull LinearLayout detailReportTypeContainer, @NonNull ImageView detailReportTypeIcon,
      @NonNull TextView detailReportTypeText, @NonNull TextView detailTitleText,
      @NonNull LinearLayout messageDetailsContainer, @NonNull LinearLayout messageInfoContainer,
      @NonNull RecyclerView messageThreadRecyclerView,
      @NonNull LinearLayout messageTitleContainer, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.chatBarFragment = chatBarFragment;
    this.detailExpiresContainer = detailExpiresContainer;
    this.detailExpiresIcon = detailExpiresIcon;
    this.detailExpiresText = detailExpiresText;
    this.detailOrganizationContainer = detailOrganizationContainer;
    this.detailOrganizationIcon = detailOrganizationIcon;
    this.detailOrganizationText = detailOrganizationText;
    this.detailReportLocationContainer = detailReportLocationContainer;
    this.detailReportLocationIcon = detailReportLocationIcon;
    this.detailReportLocationText = detailReportLocationText;
    this.detailReportTypeContainer = detailReportTypeContainer;
    this.detailReportTypeIcon = detailReportTypeIcon;
    this.detailReportTypeText = detailReportTypeText;
    this.detailTitleText = detailTitleText;
    this.messageDetailsContainer = messageDetailsContainer;
    this.messageInfoContainer = messageInfoContainer;
    this.messageThreadRecyclerView = messageThreadRecyclerView;
    this.messageTitleContainer = messageTitleContainer;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcmessageThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes take no effect until a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcmessageThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater builds the root's layout
    // params for the parent's type without adding it. Attaching through the inflater would make it
    // return the parent instead of the layout root, which bind could not use as the root.
    View root = inflater.inflate(AppResources.layout.activity_ecmessage_thread, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent. The one-argument overload always passes
      // false, so it never reaches this call.
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception comes after the root has
    // already joined the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEcmessageThreadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name it if it is missing.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below while id still holds the id
    // that failed. The return at its end is reached only when all nineteen lookups succeed.
    missingId: {
      id = AppResources.ViewIds.chat_bar_fragment;
      // findChildViewById searches the root's descendants but not the root itself. The cast throws
      // ClassCastException if the view with this id is not a FrameLayout.
      FrameLayout chatBarFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatBarFragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_expires_container;
      LinearLayout detailExpiresContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailExpiresContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_expires_icon;
      ImageView detailExpiresIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailExpiresIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_expires_text;
      TextView detailExpiresText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailExpiresText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_organization_container;
      LinearLayout detailOrganizationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailOrganizationContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_organization_icon;
      ImageView detailOrganizationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailOrganizationIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_organization_text;
      TextView detailOrganizationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailOrganizationText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_location_container;
      LinearLayout detailReportLocationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailReportLocationContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_location_icon;
      ImageView detailReportLocationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailReportLocationIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_location_text;
      TextView detailReportLocationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailReportLocationText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_type_container;
      LinearLayout detailReportTypeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailReportTypeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_type_icon;
      ImageView detailReportTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailReportTypeIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_type_text;
      TextView detailReportTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailReportTypeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_title_text;
      TextView detailTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailTitleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_details_container;
      LinearLayout messageDetailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageDetailsContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_info_container;
      LinearLayout messageInfoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageInfoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_recycler_view;
      RecyclerView messageThreadRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_title_container;
      LinearLayout messageTitleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageTitleContainer == null) {
        break missingId;
      }

      // Lookups run top to bottom, so the first absent id is the one reported. For example, if
      // both message_thread_recycler_view and swipe_container are absent, id stops at
      // message_thread_recycler_view and only that name appears.
      id = AppResources.ViewIds.swipe_container;
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A root of the wrong class
      // therefore shows up as ClassCastException only when all children are present.
      return new ActivityEcmessageThreadBinding((LinearLayout) rootView, chatBarFragment,
          detailExpiresContainer, detailExpiresIcon, detailExpiresText,
          detailOrganizationContainer, detailOrganizationIcon, detailOrganizationText,
          detailReportLocationContainer, detailReportLocationIcon, detailReportLocationText,
          detailReportTypeContainer, detailReportTypeIcon, detailReportTypeText, detailTitleText,
          messageDetailsContainer, messageInfoContainer, messageThreadRecyclerView,
          messageTitleContainer, swipeContainer);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the message. If
    // the id has no name, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a required view, not that an argument was
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
