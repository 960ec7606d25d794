/*
 * Binds an inflated view tree whose root is a LinearLayout to a holder that exposes the app bar
 * and the item list as typed fields. bind looks up each required child by id and builds the holder
 * only if both are found; otherwise it throws and names the missing id. getRoot returns the
 * LinearLayout passed in.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

import com.velrilia.app.base.ui.toolbar.DynamicAppBarLayout;

public final class AppBarListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DynamicAppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView itemList;

  public AppBarListBinding(@NonNull LinearLayout rootView,
      @NonNull DynamicAppBarLayout appBarLayout, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when a lookup returns null the break carries that
    // id to the code after the block, and the exception names the first view that was missing.
    missingId: {
      id = ScreenIds.appBarLayout;
      DynamicAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ScreenIds.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      return new AppBarListBinding((LinearLayout) rootView, appBarLayout, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
