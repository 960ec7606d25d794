/*
 * Wraps a ConstraintLayout root and the one required ImageView child that bind finds beneath it.
 */
package itembinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.itemids.ItemIds;

public final class ImageBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   public final ImageView imageView;

   public ImageBinding(ConstraintLayout rootLayout, ImageView imageView) {
      this.rootLayout = rootLayout;
      this.imageView = imageView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Searches below the root for ItemIds.idImage. If it is absent, throws NullPointerException
    * carrying that id's resource name. If it is present, casts the root, so a root that is not a
    * ConstraintLayout raises ClassCastException.
    */
   public static ImageBinding bind(View view) {
      int id = ItemIds.idImage;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageView != null) {
         return new ImageBinding((ConstraintLayout) view, imageView);
      } else {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
   }
}
