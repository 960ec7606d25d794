/*
 * Turns the view_message_thread_base_item layout into an object whose public final fields point at
 * its thirteen required child views, under a ConstraintLayout root. Both inflate overloads build
 * the view tree and pass it to bind. bind looks up each child by id and either returns a complete
 * binding or throws. The private constructor is reached only after every lookup succeeds, so an
 * existing binding never holds a null view. Callers read the fields directly and place getRoot
 * into their hierarchy.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMessageThreadBaseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView messageThreadCard;

  @NonNull
  public final LinearLayout messageThreadCardContainer;

  @NonNull
  public final CardView messageThreadCardFooter;

  @NonNull
  public final TextView messageThreadCardFooterTv;

  @NonNull
  public final TextView messageThreadCardHeaderTv;

  /**
   * Typed as RecyclerView, so bind's cast throws ClassCastException if the layout gives this id to
   * any other widget type. The binding sets no adapter, so the list shows nothing until a caller
   * supplies one.
   */
  @NonNull
  public final RecyclerView messageThreadCardImageContainer;

  @NonNull
  public final CardView messageThreadCardInProfileCard;

  @NonNull
  public final ImageView messageThreadCardInProfileIv;

  @NonNull
  public final LinearLayout messageThreadCardLl;

  @NonNull
  public final TextView messageThreadCardTimestamp;

  @NonNull
  public final TextView messageThreadCardTv;

  @NonNull
  public final ConstraintLayout messageThreadCustomCl;

  @NonNull
  public final CardView messageThreadImageCard;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after checking
   * every lookup; the arguments are stored unchanged.
   */
  private ViewMessageThreadBaseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView messageThreadCard, @NonNull LinearLayout messageThreadCardContainer,
      @NonNull CardView messageThreadCardFooter, @NonNull TextView messageThreadCardFooterTv,
      @NonNull TextView messageThreadCardHeaderTv,
      @NonNull RecyclerView messageThreadCardImageContainer,
      @NonNull CardView messageThreadCardInProfileCard,
      @NonNull ImageView messageThreadCardInProfileIv, @NonNull LinearLayout messageThreadCardLl,
      @NonNull TextView messageThreadCardTimestamp, @NonNull TextView messageThreadCardTv,
      @NonNull ConstraintLayout messageThreadCustomCl, @NonNull CardView messageThreadImageCard) {
    this.rootView = rootView;
    this.messageThreadCard = messageThreadCard;
    this.messageThreadCardContainer = messageThreadCardContainer;
    this.messageThreadCardFooter = messageThreadCardFooter;
    this.messageThreadCardFooterTv = messageThreadCardFooterTv;
    this.messageThreadCardHeaderTv = messageThreadCardHeaderTv;
    this.messageThreadCardImageContainer = messageThreadCardImageContainer;
    this.messageThreadCardInProfileCard = messageThreadCardInProfileCard;
    this.messageThreadCardInProfileIv = messageThreadCardInProfileIv;
    this.messageThreadCardLl = messageThreadCardLl;
    this.messageThreadCardTimestamp = messageThreadCardTimestamp;
    this.messageThreadCardTv = messageThreadCardTv;
    this.messageThreadCustomCl = messageThreadCustomCl;
    this.messageThreadImageCard = messageThreadImageCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageThreadBaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMessageThreadBaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so it can build matching layout params. The attach
    // flag is always false here, and attaching is done by hand below, before bind runs.
    View root = inflater.inflate(AppResources.layout.view_message_thread_base_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMessageThreadBaseItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any break leaves this labeled block and lands on the throw below. The block can only end
    // normally through its return, so the throw runs only after a failed lookup.
    missingId: {
      id = AppResources.ViewIds.message_thread_card;
      // findChildViewById searches the descendants of rootView and returns null when the id is not
      // among them, which triggers the break.
      CardView messageThreadCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_container;
      LinearLayout messageThreadCardContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_footer;
      CardView messageThreadCardFooter = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardFooter == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_footer_tv;
      TextView messageThreadCardFooterTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardFooterTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_header_tv;
      TextView messageThreadCardHeaderTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardHeaderTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_image_container;
      RecyclerView messageThreadCardImageContainer = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardImageContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_in_profile_card;
      CardView messageThreadCardInProfileCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardInProfileCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_in_profile_iv;
      ImageView messageThreadCardInProfileIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardInProfileIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_ll;
      LinearLayout messageThreadCardLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardLl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_timestamp;
      TextView messageThreadCardTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardTimestamp == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_card_tv;
      TextView messageThreadCardTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCardTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_custom_cl;
      ConstraintLayout messageThreadCustomCl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadCustomCl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_thread_image_card;
      CardView messageThreadImageCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (messageThreadImageCard == null) {
        break missingId;
      }

      // rootView is cast only here, after all children are found, so a root of the wrong type
      // surfaces as a ClassCastException rather than as a missing-view error.
      return new ViewMessageThreadBaseItemBinding((ConstraintLayout) rootView, messageThreadCard,
          messageThreadCardContainer, messageThreadCardFooter, messageThreadCardFooterTv,
          messageThreadCardHeaderTv, messageThreadCardImageContainer,
          messageThreadCardInProfileCard, messageThreadCardInProfileIv, messageThreadCardLl,
          messageThreadCardTimestamp, messageThreadCardTv, messageThreadCustomCl,
          messageThreadImageCard);
    }
    // Converts the numeric id into its full resource name. For example, if the timestamp view is
    // absent, the message ends with the package name followed by
    // :id/message_thread_card_timestamp.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a caller must catch that type to recover from a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
