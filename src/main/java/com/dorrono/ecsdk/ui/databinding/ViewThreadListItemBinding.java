/*
 * Holds typed references to the views of one thread list row so callers can reach them without
 * repeated id lookups. Instances come only from bind, which both inflate overloads call after
 * inflating the layout; bind looks up each required id under the given root in a fixed order and
 * stops at the first one it cannot find. The options strip is wrapped in its own
 * ViewListOptionsBinding rather than stored as a plain view. All fields are final and set once in
 * the private constructor.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewThreadListItemBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; bind casts the view it receives to
   * LinearLayout, so that root must be one.
   */
  private final LinearLayout rootView;

  public final CardView cardView;

  public final LinearLayout cardViewTitleLl;

  public final CheckBox checkBox;

  public final ImageView rowAuthorIconIv;

  public final RelativeLayout rowContainer;

  public final TextView rowDateTv;

  public final TextView rowDetailTv;

  public final ImageView rowIconIv;

  public final ImageView rowIconMultiIv;

  public final RelativeLayout rowInnerContainer;

  /**
   * Child binding for the options strip inside the row, built by ViewListOptionsBinding.bind from
   * the view whose id is row_options_container.
   */
  public final ViewListOptionsBinding rowOptionsContainer;

  public final TextView rowOrgTv;

  public final ImageView rowSenderIconIv;

  public final TextView rowSenderTv;

  public final TextView rowTitleTv;

  public final ImageView savedIv;

  public final ImageView threadArrow;

  public final ImageView unreadIv;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a returned
   * binding is null.
   */
  private ViewThreadListItemBinding(LinearLayout rootView, CardView cardView,
      LinearLayout cardViewTitleLl, CheckBox checkBox,
      ImageView rowAuthorIconIv, RelativeLayout rowContainer,
      TextView rowDateTv, TextView rowDetailTv, ImageView rowIconIv,
      ImageView rowIconMultiIv, RelativeLayout rowInnerContainer,
      ViewListOptionsBinding rowOptionsContainer, TextView rowOrgTv,
      ImageView rowSenderIconIv, TextView rowSenderTv,
      TextView rowTitleTv, ImageView savedIv, ImageView threadArrow,
      ImageView unreadIv) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cardViewTitleLl = cardViewTitleLl;
    this.checkBox = checkBox;
    this.rowAuthorIconIv = rowAuthorIconIv;
    this.rowContainer = rowContainer;
    this.rowDateTv = rowDateTv;
    this.rowDetailTv = rowDetailTv;
    this.rowIconIv = rowIconIv;
    this.rowIconMultiIv = rowIconMultiIv;
    this.rowInnerContainer = rowInnerContainer;
    this.rowOptionsContainer = rowOptionsContainer;
    this.rowOrgTv = rowOrgTv;
    this.rowSenderIconIv = rowSenderIconIv;
    this.rowSenderTv = rowSenderTv;
    this.rowTitleTv = rowTitleTv;
    this.savedIv = savedIv;
    this.threadArrow = threadArrow;
    this.unreadIv = unreadIv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the row is neither attached nor given layout params from a
   * container.
   */
  public static ViewThreadListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewThreadListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the row while still letting it build layout
    // params from parent; attaching is done by hand below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(AppResources.layout.view_thread_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated row rather than parent, so lookups run on the row itself even when it was
    // added to a container.
    return bind(root);
  }

  public static ViewThreadListItemBinding bind(View rootView) {
    // Holds the id being checked; when a lookup fails, control leaves the block with id still set
    // to that id, and the error message names it.
    int id;
    // Breaking out of this labelled block is the only failure path; if the end of the block is
    // reached, every view was found and the method has already returned from inside it.
    missingId: {
      id = AppResources.ViewIds.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cardView_title_ll;
      LinearLayout cardViewTitleLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardViewTitleLl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.checkBox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_author_icon_iv;
      ImageView rowAuthorIconIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rowAuthorIconIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_container;
      RelativeLayout rowContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_date_tv;
      TextView rowDateTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowDateTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_detail_tv;
      TextView rowDetailTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowDetailTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_icon_iv;
      ImageView rowIconIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rowIconIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_icon_multi_iv;
      ImageView rowIconMultiIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rowIconMultiIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_inner_container;
      RelativeLayout rowInnerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowInnerContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_options_container;
      // Looked up as a plain View because it is handed to the nested binding, which resolves that
      // container's own children.
      View rowOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowOptionsContainer == null) {
        break missingId;
      }
      ViewListOptionsBinding binding_rowOptionsContainer = ViewListOptionsBinding.bind(rowOptionsContainer);

      id = AppResources.ViewIds.row_org_tv;
      TextView rowOrgTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowOrgTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_sender_icon_iv;
      ImageView rowSenderIconIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rowSenderIconIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_sender_tv;
      TextView rowSenderTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowSenderTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.row_title_tv;
      TextView rowTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowTitleTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.saved_iv;
      ImageView savedIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (savedIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.thread_arrow;
      ImageView threadArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (threadArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.unread_iv;
      ImageView unreadIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (unreadIv == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the root to be a LinearLayout, and any other
      // type throws a ClassCastException here.
      return new ViewThreadListItemBinding((LinearLayout) rootView, cardView, cardViewTitleLl,
          checkBox, rowAuthorIconIv, rowContainer, rowDateTv, rowDetailTv, rowIconIv,
          rowIconMultiIv, rowInnerContainer, binding_rowOptionsContainer, rowOrgTv,
          rowSenderIconIv, rowSenderTv, rowTitleTv, savedIv, threadArrow, unreadIv);
    }
    // Turns the numeric id into its resource name. For example, if cardView and cardView_title_ll
    // are found but checkBox is not, id still holds the checkBox id, and the exception message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
