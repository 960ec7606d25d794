/*
 * Holds typed, final references to the views of one inflated tree, built by the static bind
 * method. bind looks up eight required children of a CoordinatorLayout root by id and hands them
 * to the constructor. Some fields are second names for the same object: bind passes the root
 * twice, so rootLayout and coordinatorLayout are one view. The constructor also makes messageTitle
 * point at subtitleText and clearSearch point at headerImage.
 */
package feedbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids.ViewIds;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class FeedScreenBinding implements ViewBinding {
   public final CoordinatorLayout rootLayout;
   public final AppBarLayout appBar;
   public final CoordinatorLayout coordinatorLayout;
   public final ImageView headerImage;
   public final TextView titleText;
   public final TextView subtitleText;
   public final RecyclerView recyclerView;
   public final ConstraintLayout contentLayout;
   public final TextInputLayout inputLayout;
   public final SwipeRefreshLayout swipeRefresh;
   /** The names app/favorites3/ManageFavoriteProductViewImpl reads: the empty-state title and the search field's clear button. */
   public final TextView messageTitle;
   public final ImageView clearSearch;

   /**
    * Stores the arguments without null checks; only bind guarantees non-null views. messageTitle
    * and clearSearch share their references with subtitleText and headerImage, so text or a
    * listener set through either name changes the same widget.
    */
   public FeedScreenBinding(CoordinatorLayout rootLayout, AppBarLayout appBar, CoordinatorLayout coordinatorLayout, ImageView headerImage, TextView titleText, TextView subtitleText, RecyclerView recyclerView, ConstraintLayout contentLayout, TextInputLayout inputLayout, SwipeRefreshLayout swipeRefresh) {
      this.rootLayout = rootLayout;
      this.appBar = appBar;
      this.coordinatorLayout = coordinatorLayout;
      this.headerImage = headerImage;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.recyclerView = recyclerView;
      this.contentLayout = contentLayout;
      this.inputLayout = inputLayout;
      this.swipeRefresh = swipeRefresh;
      this.messageTitle = subtitleText;
      this.clearSearch = headerImage;
   }

   @Override
   public CoordinatorLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Looks up each child in a fixed order and stops at the first absent one. id always holds the
    * last id tried, so the exception names exactly the child that failed. For example, if the
    * AppBarLayout and the viewIdFooter image are found but nothing carries viewIdIcon, the message
    * ends with the resource name of viewIdIcon. A child of the wrong class throws
    * ClassCastException at its cast instead.
    */
   public static FeedScreenBinding bind(View view) {
      int id = ViewIds.viewIdHeader;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, id);
      if (appBar != null) {
         // The root is cast only after the app bar is found, so a root that is not a
         // CoordinatorLayout throws ClassCastException here rather than the absent-child
         // exception.
         CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
         id = ViewIds.viewIdFooter;
         ImageView headerImage = (ImageView) ViewBindings.findChildViewById(view, id);
         if (headerImage != null) {
            id = ViewIds.viewIdIcon;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
               id = ViewIds.viewIdImage;
               TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
               if (subtitleText != null) {
                  id = ViewIds.viewIdLabel;
                  RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                  if (recyclerView != null) {
                     id = ViewIds.viewIdContainer;
                     ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                     if (contentLayout != null) {
                        id = ViewIds.viewIdProgress;
                        TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                        if (inputLayout != null) {
                           id = ViewIds.viewIdSearch;
                           SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
                           if (swipeRefresh != null) {
                              return new FeedScreenBinding(coordinatorLayout, appBar, coordinatorLayout, headerImage, titleText, subtitleText, recyclerView, contentLayout, inputLayout, swipeRefresh);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName throws Resources.NotFoundException if id has no resource name, which would
      // replace this exception.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
