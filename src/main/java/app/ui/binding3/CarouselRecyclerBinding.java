/*
 * Binds one carousel row: a FrameLayout root wrapping the RecyclerView that scrolls that row's
 * cards. A holder can therefore reach the inner RecyclerView directly through the recycler field.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout carousel_recycler_item (one horizontal carousel row of the home screen). */
public final class CarouselRecyclerBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RecyclerView recycler;

  private CarouselRecyclerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselRecyclerBinding bind(@NonNull View rootView) {
    // Casts the root to FrameLayout (any other type throws ClassCastException) and finds the view
    // with id recycler among the root's children.
    return new CarouselRecyclerBinding((FrameLayout) rootView, ViewBindings.findChildViewById(rootView, R.id.recycler));
  }
}
