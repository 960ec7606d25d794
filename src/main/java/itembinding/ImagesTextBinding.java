/*
 * Wraps a ConstraintLayout root with two ImageViews and a TextView, all required. bind looks the
 * children up and the constructor stores them without checks.
 */
package itembinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.itemids.ItemIds;

public final class ImagesTextBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   public final ImageView firstImage;
   public final ImageView secondImage;
   public final TextView titleText;

   public ImagesTextBinding(ConstraintLayout rootLayout, ImageView firstImage, ImageView secondImage, TextView titleText) {
      this.rootLayout = rootLayout;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.titleText = titleText;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Checks idFirstImage, idSecondImage, then idTitleText, stopping at the first miss. Because id
    * is updated before each lookup, the message names that id; for example, an absent title
    * reports idTitleText only after both images were found. Names come from
    * Resources.getResourceName, which throws NotFoundException for an id with no name.
    */
   public static ImagesTextBinding bind(View view) {
      int id = ItemIds.idFirstImage;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (firstImage != null) {
         id = ItemIds.idSecondImage;
         ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
         if (secondImage != null) {
            id = ItemIds.idTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
               return new ImagesTextBinding((ConstraintLayout) view, firstImage, secondImage, titleText);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
