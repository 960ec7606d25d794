/*
 * Wraps a ConstraintLayout root holding two TextViews and a third required child kept as a plain
 * View. bind finds all three and the constructor stores them.
 */
package itembinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.itemids.ItemIds;

public final class TwoTextBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   public final TextView firstText;
   public final TextView secondText;
   /**
    * Typed as View, so bind applies no cast here and accepts any widget class carrying
    * idThirdView.
    */
   public final View thirdView;

   public TwoTextBinding(ConstraintLayout rootLayout, TextView firstText, TextView secondText, View thirdView) {
      this.rootLayout = rootLayout;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdView = thirdView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Looks up idFirstText, idSecondText and idThirdView in order and throws at the first absent
    * one, naming it. The root is cast to ConstraintLayout only in the final return.
    */
   public static TwoTextBinding bind(View view) {
      int id = ItemIds.idFirstText;
      TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
      if (firstText != null) {
         id = ItemIds.idSecondText;
         TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
         if (secondText != null) {
            id = ItemIds.idThirdView;
            View thirdView = ViewBindings.findChildViewById(view, id);
            if (thirdView != null) {
               return new TwoTextBinding((ConstraintLayout) view, firstText, secondText, thirdView);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
