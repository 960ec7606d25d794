/*
 * Gives typed, non-null access to the views of the `fragment_ecmessage_detail` layout. A caller
 * either inflates the layout and binds it in one call, or binds a root that is already inflated;
 * both paths end in bind. bind looks up 35 required child views in a fixed order and builds the
 * binding only when every one is found. If one is absent, binding stops with an exception that
 * names the first missing id. The root must be a RelativeLayout.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEcmessageDetailBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the value getRoot returns; it is the same object that was
   * passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Most fields come as container, icon and text triples for eight rows: accuracy, date, expires,
   * message, organization, report location, report type and sender. Every field is final and
   * non-null because bind constructs a binding only after every lookup has succeeded.
   */
  @NonNull
  public final LinearLayout detailAccuracyContainer;

  @NonNull
  public final ImageView detailAccuracyIcon;

  @NonNull
  public final TextView detailAccuracyText;

  @NonNull
  public final LinearLayout detailDateContainer;

  @NonNull
  public final ImageView detailDateIcon;

  @NonNull
  public final TextView detailDateText;

  @NonNull
  public final LinearLayout detailExpiresContainer;

  @NonNull
  public final ImageView detailExpiresIcon;

  @NonNull
  public final TextView detailExpiresText;

  /**
   * Unlike the other detail_ fields, this one is a RecyclerView; the binding only holds the
   * reference and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView detailImageContainer;

  @NonNull
  public final LinearLayout detailMessageContainer;

  @NonNull
  public final ImageView detailMessageIcon;

  @NonNull
  public final TextView detailMessageText;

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
  public final LinearLayout detailSenderContainer;

  @NonNull
  public final ImageView detailSenderIcon;

  @NonNull
  public final TextView detailSenderText;

  /**
   * detailTitleText stands alone, with no container or icon field paired with it.
   */
  @NonNull
  public final TextView detailTitleText;

  @NonNull
  public final LinearLayout dividerView;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FrameLayout mapOuterContainer;

  @NonNull
  public final LinearLayout mediaMapContainer;

  @NonNull
  public final LinearLayout messageDividerView;

  @NonNull
  public final LinearLayout messageInfoContainer;

  @NonNull
  public final LinearLayout messageMessageContainer;

  @NonNull
  public final LinearLayout messageTitleContainer;

  /**
   * The only Button in the binding; no listener is set on it here.
   */
  @NonNull
  public final Button openMapButton;

  /**
   * Private, so instances come only from bind, which has already found every argument; the
   * constructor just stores the references and checks nothing itself.
   */
  private FragmentEcmessageDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout detailAccuracyContainer, @NonNull ImageView detailAccuracyIcon,
      @NonNull TextView detailAccuracyText, @NonNull LinearLayout detailDateContainer,
      @NonNull ImageView detailDateIcon, @NonNull TextView detailDateText,
      @NonNull LinearLayout detailExpiresContainer, @NonNull ImageView detailExpiresIcon,
      @NonNull TextView detailExpiresText, @NonNull RecyclerView detailImageContainer,
      @NonNull LinearLayout detailMessageContainer, @NonNull ImageView detailMessageIcon,
      @NonNull TextView detailMessageText, @NonNull LinearLayout detailOrganizationContainer,
      @NonNull ImageView detailOrganizationIcon, @NonNull TextView detailOrganizationText,
      @NonNull LinearLayout detailReportLocationContainer,
      @NonNull ImageView detailReportLocationIcon, @NonNull TextView detailReportLocationText,
      @NonNull LinearLayout detailReportTypeContainer, @NonNull ImageView detailReportTypeIcon,
      @NonNull TextView detailReportTypeText, @NonNull LinearLayout detailSenderContainer,
      @NonNull ImageView detailSenderIcon, @NonNull TextView detailSenderText,
      @NonNull TextView detailTitleText, @NonNull LinearLayout dividerView,
      @NonNull FrameLayout mapContainer, @NonNull FrameLayout mapOuterContainer,
      @NonNull LinearLayout mediaMapContainer, @NonNull LinearLayout messageDividerView,
      @NonNull LinearLayout messageInfoContainer, @NonNull LinearLayout messageMessageContainer,
      @NonNull LinearLayout messageTitleContainer, @NonNull Button openMapButton) {
    this.rootView = rootView;
    this.detailAccuracyContainer = detailAccuracyContainer;
    this.detailAccuracyIcon = detailAccuracyIcon;
    this.detailAccuracyText = detailAccuracyText;
    this.detailDateContainer = detailDateContainer;
    this.detailDateIcon = detailDateIcon;
    this.detailDateText = detailDateText;
    this.detailExpiresContainer = detailExpiresContainer;
    this.detailExpiresIcon = detailExpiresIcon;
    this.detailExpiresText = detailExpiresText;
    this.detailImageContainer = detailImageContainer;
    this.detailMessageContainer = detailMessageContainer;
    this.detailMessageIcon = detailMessageIcon;
    this.detailMessageText = detailMessageText;
    this.detailOrganizationContainer = detailOrganizationContainer;
    this.detailOrganizationIcon = detailOrganizationIcon;
    this.detailOrganizationText = detailOrganizationText;
    this.detailReportLocationContainer = detailReportLocationContainer;
    this.detailReportLocationIcon = detailReportLocationIcon;
    this.detailReportLocationText = detailReportLocationText;
    this.detailReportTypeContainer = detailReportTypeContainer;
    this.detailReportTypeIcon = detailReportTypeIcon;
    this.detailReportTypeText = detailReportTypeText;
    this.detailSenderContainer = detailSenderContainer;
    this.detailSenderIcon = detailSenderIcon;
    this.detailSenderText = detailSenderText;
    this.detailTitleText = detailTitleText;
    this.dividerView = dividerView;
    this.mapContainer = mapContainer;
    this.mapOuterContainer = mapOuterContainer;
    this.mediaMapContainer = mediaMapContainer;
    this.messageDividerView = messageDividerView;
    this.messageInfoContainer = messageInfoContainer;
    this.messageMessageContainer = messageMessageContainer;
    this.messageTitleContainer = messageTitleContainer;
    this.openMapButton = openMapButton;
  }

  /**
   * Returns the root stored at construction, which cannot be null because bind casts and passes on
   * the non-null view it was given.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * ViewGroup; use the three-argument form when those params matter.
   */
  @NonNull
  public static FragmentEcmessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * directly to add the view.
   */
  @NonNull
  public static FragmentEcmessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot, so the inflater returns the layout's own root rather
    // than parent. A non-null parent is still used to generate layout params for that root.
    View root = inflater.inflate(AppResources.layout.fragment_ecmessage_detail, parent, false);
    // Attaching by hand after inflating keeps root pointing at the inflated view, which bind
    // needs; letting the inflater attach would have returned the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so when a required view is missing the exception is thrown
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Checks the required ids one by one and returns a binding only if all are found below rootView.
   * If a view carries the right id but has a different class, the typed assignment fails with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static FragmentEcmessageDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten just before each lookup, so at a break it holds exactly the id whose
    // lookup returned null. When adding a view, keep its assignment ahead of its lookup, or the
    // error will name the wrong id.
    missingId: {
      id = AppResources.ViewIds.detail_accuracy_container;
      // findChildViewById searches the descendants of rootView but not rootView itself, so the
      // root's own id never satisfies a lookup.
      LinearLayout detailAccuracyContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailAccuracyContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_accuracy_icon;
      ImageView detailAccuracyIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailAccuracyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_accuracy_text;
      TextView detailAccuracyText = ViewBindings.findChildViewById(rootView, id);
      if (detailAccuracyText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_date_container;
      LinearLayout detailDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailDateContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_date_icon;
      ImageView detailDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailDateIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_date_text;
      TextView detailDateText = ViewBindings.findChildViewById(rootView, id);
      if (detailDateText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_expires_container;
      LinearLayout detailExpiresContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailExpiresContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_expires_icon;
      ImageView detailExpiresIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailExpiresIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_expires_text;
      TextView detailExpiresText = ViewBindings.findChildViewById(rootView, id);
      if (detailExpiresText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_image_container;
      RecyclerView detailImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailImageContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_message_container;
      LinearLayout detailMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailMessageContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_message_icon;
      ImageView detailMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailMessageIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_message_text;
      TextView detailMessageText = ViewBindings.findChildViewById(rootView, id);
      if (detailMessageText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_organization_container;
      LinearLayout detailOrganizationContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailOrganizationContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_organization_icon;
      ImageView detailOrganizationIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailOrganizationIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_organization_text;
      TextView detailOrganizationText = ViewBindings.findChildViewById(rootView, id);
      if (detailOrganizationText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_location_container;
      LinearLayout detailReportLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailReportLocationContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_location_icon;
      ImageView detailReportLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailReportLocationIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_location_text;
      TextView detailReportLocationText = ViewBindings.findChildViewById(rootView, id);
      if (detailReportLocationText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_type_container;
      LinearLayout detailReportTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailReportTypeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_type_icon;
      ImageView detailReportTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailReportTypeIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_report_type_text;
      TextView detailReportTypeText = ViewBindings.findChildViewById(rootView, id);
      if (detailReportTypeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_sender_container;
      LinearLayout detailSenderContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailSenderContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_sender_icon;
      ImageView detailSenderIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailSenderIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_sender_text;
      TextView detailSenderText = ViewBindings.findChildViewById(rootView, id);
      if (detailSenderText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_title_text;
      TextView detailTitleText = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividerView;
      LinearLayout dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.map_outer_container;
      FrameLayout mapOuterContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapOuterContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.media_map_container;
      LinearLayout mediaMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaMapContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.messageDividerView;
      LinearLayout messageDividerView = ViewBindings.findChildViewById(rootView, id);
      if (messageDividerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_info_container;
      LinearLayout messageInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageInfoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_message_container;
      LinearLayout messageMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageMessageContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_title_container;
      LinearLayout messageTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleContainer == null) {
        break missingId;
      }

      // This is the last check. When two ids are missing, only the earlier one is reported; for
      // example, with detail_date_icon and open_map_button both absent, the message names
      // detail_date_icon.
      id = AppResources.ViewIds.open_map_button;
      Button openMapButton = ViewBindings.findChildViewById(rootView, id);
      if (openMapButton == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeed. The cast throws ClassCastException if rootView
      // is not a RelativeLayout. The arguments must follow the constructor's parameter order
      // exactly, since many share a type and a swap would still compile.
      return new FragmentEcmessageDetailBinding((RelativeLayout) rootView, detailAccuracyContainer,
          detailAccuracyIcon, detailAccuracyText, detailDateContainer, detailDateIcon,
          detailDateText, detailExpiresContainer, detailExpiresIcon, detailExpiresText,
          detailImageContainer, detailMessageContainer, detailMessageIcon, detailMessageText,
          detailOrganizationContainer, detailOrganizationIcon, detailOrganizationText,
          detailReportLocationContainer, detailReportLocationIcon, detailReportLocationText,
          detailReportTypeContainer, detailReportTypeIcon, detailReportTypeText,
          detailSenderContainer, detailSenderIcon, detailSenderText, detailTitleText, dividerView,
          mapContainer, mapOuterContainer, mediaMapContainer, messageDividerView,
          messageInfoContainer, messageMessageContainer, messageTitleContainer, openMapButton);
    }
    // getResourceName gives the qualified package:type/entry name of the id that failed. It throws
    // Resources.NotFoundException itself if rootView's resources do not know that id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name; for example, it ends in
    // id/open_map_button when only the button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
