/*
 * Binds a layout whose root is a single TextView and exposes that view through two fields and
 * through getRoot.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
   public final TextView formAddressText;
   public final TextView toAddressText;

   public TwoTextBinding(TextView formAddressText, TextView toAddressText) {
      this.formAddressText = formAddressText;
      this.toAddressText = toAddressText;
   }

   @Override
   public TextView getRoot() {
      return this.formAddressText;
   }

   public static TwoTextBinding bind(View rootView) {
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         // The root view is also the bound text view.
         TextView textView = (TextView)rootView;
         // Both fields receive this same instance, so text set through either field changes the
         // one view on screen; a root that is not a TextView throws ClassCastException on the cast
         // above.
         return new TwoTextBinding(textView, textView);
      }
   }
}
