/*
 * Holds typed references to the views of a favorite item layout whose root is a ConstraintLayout.
 * The static of method searches the root's descendants for ten fixed IDs, one after another, and
 * calls the constructor only when every view is found. The first absent view stops the search and
 * raises a NullPointerException that names that view's resource. Callers keep the result and reach
 * the views through its final fields, and getRoot returns the root that was passed in.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrilia.mobility.app.norretor.shared_ui.DordeNexInfoBoxView;
import com.velrilia.mobility.app.norretor.widget.NorreTorFavoriteWidget;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class FavoriteItemBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final TextView detailText;
   public final NorreTorFavoriteWidget favoriteWidget;
   public final ImageView arrowImage;
   public final ImageView iconImage;
   public final ImageView statusImage;
   public final TextView titleText;
   public final TextView priceText;
   public final DordeNexInfoBoxView alertsBox;
   public final ConstraintLayout contentLayout;
   public final TextView timeText;

   /**
    * Stores the views as given, with no checks; only the of method guarantees that none of them is
    * null.
    */
   public FavoriteItemBinding(ConstraintLayout root, TextView detailText, NorreTorFavoriteWidget favoriteWidget, ImageView arrowImage, ImageView iconImage, ImageView statusImage, TextView titleText, TextView priceText, DordeNexInfoBoxView alertsBox, ConstraintLayout contentLayout, TextView timeText) {
      this.root = root;
      this.detailText = detailText;
      this.favoriteWidget = favoriteWidget;
      this.arrowImage = arrowImage;
      this.iconImage = iconImage;
      this.statusImage = statusImage;
      this.titleText = titleText;
      this.priceText = priceText;
      this.alertsBox = alertsBox;
      this.contentLayout = contentLayout;
      this.timeText = timeText;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.root;
   }

   public static FavoriteItemBinding of(View rootView) {
      // id is set before each lookup, so a failed check leaves it naming the missing view; for
      // example, a layout with no price text stops with id equal to ViewIds.favoritePriceText, and
      // the error names that resource.
      int id = ViewIds.favoriteDetailText;
      TextView detailText = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (detailText != null) {
         id = ViewIds.favoriteWidget;
         NorreTorFavoriteWidget favoriteWidget = ViewBindings.<NorreTorFavoriteWidget>findChildViewById(rootView, id);
         if (favoriteWidget != null) {
            id = ViewIds.arrowImage;
            ImageView arrowImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
            if (arrowImage != null) {
               id = ViewIds.favoriteIcon;
               ImageView iconImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
               if (iconImage != null) {
                  id = ViewIds.favoriteStatusImage;
                  ImageView statusImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
                  if (statusImage != null) {
                     id = ViewIds.favoriteTitleText;
                     TextView titleText = ViewBindings.<TextView>findChildViewById(rootView, id);
                     if (titleText != null) {
                        id = ViewIds.favoritePriceText;
                        TextView priceText = ViewBindings.<TextView>findChildViewById(rootView, id);
                        if (priceText != null) {
                           id = ViewIds.alertsBox;
                           DordeNexInfoBoxView alertsBox = ViewBindings.<DordeNexInfoBoxView>findChildViewById(rootView, id);
                           if (alertsBox != null) {
                              id = ViewIds.favoriteContentLayout;
                              ConstraintLayout contentLayout = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
                              if (contentLayout != null) {
                                 id = ViewIds.timeText;
                                 TextView timeText = ViewBindings.<TextView>findChildViewById(rootView, id);
                                 if (timeText != null) {
                                    // Reached only after all ten lookups succeed; the cast throws
                                    // ClassCastException if rootView is not a ConstraintLayout,
                                    // even when every child is present.
                                    return new FavoriteItemBinding((ConstraintLayout)rootView, detailText, favoriteWidget, arrowImage, iconImage, statusImage, titleText, priceText, alertsBox, contentLayout, timeText);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric ID into its readable package:type/name form for the
      // message, and throws Resources.NotFoundException if the ID is unknown.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
