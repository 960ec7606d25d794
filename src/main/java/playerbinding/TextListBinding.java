/*
 * Binds a ConstraintLayout root with five required TextViews, and adds an inflate helper that
 * creates the layout and binds it in one call. inflate delegates to bind, which looks up the
 * children in order and hands them to the constructor. getRoot returns the inflated root.
 */
package playerbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.resources.ColorIds;
import app.res.resources.LayoutIds;

public final class TextListBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   public final TextView firstText;
   public final TextView secondText;
   public final TextView thirdText;
   public final TextView fourthText;
   public final TextView fifthText;

   public TextListBinding(ConstraintLayout rootLayout, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText) {
      this.rootLayout = rootLayout;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.fourthText = fourthText;
      this.fifthText = fifthText;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Looks up layoutSplash, layoutAvatar, layoutCaption, layoutHint and layoutSettings in turn,
    * throwing at the first absent one with its resource name. The root is cast to ConstraintLayout
    * only once all five are found.
    */
   public static TextListBinding bind(View view) {
      int id = LayoutIds.layoutSplash;
      TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
      if (firstText != null) {
         id = LayoutIds.layoutAvatar;
         TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
         if (secondText != null) {
            id = LayoutIds.layoutCaption;
            TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
            if (thirdText != null) {
               id = LayoutIds.layoutHint;
               TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
               if (fourthText != null) {
                  id = LayoutIds.layoutSettings;
                  TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id);
                  if (fifthText != null) {
                     return new TextListBinding((ConstraintLayout) view, firstText, secondText, thirdText, fourthText, fifthText);
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static TextListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false keeps the return value as the inflated view rather
      // than parent, which is what bind needs. parent is still passed so it can supply layout
      // parameters for the new view.
      View view = inflater.inflate(ColorIds.colorText, parent, false);
      // Attaches by hand afterwards; parent must be non-null when attachToParent is true, or
      // addView throws NullPointerException.
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
