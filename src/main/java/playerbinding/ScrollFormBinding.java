/*
 * Binds a ScrollView root. bind locates a TextInputEditText, a FrameLayout, two TextViews and a
 * TintableToolbar beneath it and passes them to the constructor, which stores them without checks.
 * getRoot returns the ScrollView itself.
 */
package playerbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.resources.LayoutIds;

import com.google.android.material.textfield.TextInputEditText;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class ScrollFormBinding implements ViewBinding {
   public final ScrollView scrollView;
   public final TextInputEditText editText;
   public final FrameLayout frameLayout;
   public final TextView firstText;
   public final TextView secondText;
   public final TintableToolbar toolbar;

   public ScrollFormBinding(ScrollView scrollView, TextInputEditText editText, FrameLayout frameLayout, TextView firstText, TextView secondText, TintableToolbar toolbar) {
      this.scrollView = scrollView;
      this.editText = editText;
      this.frameLayout = frameLayout;
      this.firstText = firstText;
      this.secondText = secondText;
      this.toolbar = toolbar;
   }

   @Override
   public ScrollView getRoot() {
      return this.scrollView;
   }

   /**
    * Runs five lookups in order, each only after the previous one succeeded. id is reassigned
    * before each lookup, so the thrown message names the first absent child. For example, a layout
    * with the edit text and FrameLayout but no layoutSplash child fails on the third lookup and
    * reports layoutSplash.
    */
   public static ScrollFormBinding bind(View view) {
      int id = LayoutIds.layoutSheet;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
      if (editText != null) {
         id = LayoutIds.layoutBanner;
         FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
         if (frameLayout != null) {
            id = LayoutIds.layoutSplash;
            TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
            if (firstText != null) {
               id = LayoutIds.layoutSettings;
               TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
               if (secondText != null) {
                  id = LayoutIds.layoutLoading;
                  TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
                  if (toolbar != null) {
                     // The cast to ScrollView runs last, so a root of another type throws
                     // ClassCastException only when all five children were found.
                     return new ScrollFormBinding((ScrollView) view, editText, frameLayout, firstText, secondText, toolbar);
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
