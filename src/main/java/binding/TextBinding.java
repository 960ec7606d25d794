/*
 * Wraps a single TextView that is itself the layout root; bind rejects null with
 * NullPointerException and throws ClassCastException if the view is not a TextView.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextBinding implements ViewBinding {
   public final TextView text;

   public TextBinding(TextView text) {
      this.text = text;
   }

   @Override
   public TextView getRoot() {
      return this.text;
   }

   public static TextBinding bind(View rootView) {
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         return new TextBinding((TextView)rootView);
      }
   }
}
