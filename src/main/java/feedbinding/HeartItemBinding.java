/*
 * Binds a ConstraintLayout root holding two TextViews, an ImageView and a HeartCheckableImageView.
 * bind finds all four children, the constructor keeps them in final fields, and getRoot returns
 * the root.
 */
package feedbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids.ViewIds;

import com.velrilia.app.base.ui.widget.HeartCheckableImageView;

public final class HeartItemBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   public final TextView titleText;
   public final HeartCheckableImageView heartButton;
   public final ImageView thumbnailImage;
   public final TextView subtitleText;

   /**
    * Takes the views as given, without null checks; bind is the path that makes sure each one is
    * present.
    */
   public HeartItemBinding(ConstraintLayout rootLayout, TextView titleText, HeartCheckableImageView heartButton, ImageView thumbnailImage, TextView subtitleText) {
      this.rootLayout = rootLayout;
      this.titleText = titleText;
      this.heartButton = heartButton;
      this.thumbnailImage = thumbnailImage;
      this.subtitleText = subtitleText;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Tries viewIdTitle, viewIdList, viewIdButton and viewIdEmpty in that order, reassigning id
    * before each lookup so the thrown message names the first one absent. For instance, a row
    * lacking only viewIdButton reports that id, and viewIdEmpty is never checked.
    */
   public static HeartItemBinding bind(View view) {
      int id = ViewIds.viewIdTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleText != null) {
         id = ViewIds.viewIdList;
         HeartCheckableImageView heartButton = (HeartCheckableImageView) ViewBindings.findChildViewById(view, id);
         if (heartButton != null) {
            id = ViewIds.viewIdButton;
            ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (thumbnailImage != null) {
               id = ViewIds.viewIdEmpty;
               TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
               if (subtitleText != null) {
                  // The root cast happens last, so a root that is not a ConstraintLayout fails
                  // only after all four children are found.
                  return new HeartItemBinding((ConstraintLayout) view, titleText, heartButton, thumbnailImage, subtitleText);
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
