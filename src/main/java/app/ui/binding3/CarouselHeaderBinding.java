/*
 * Wraps one header chip of a carousel, holding its FrameLayout root and the TextView that shows
 * the chip's label. bind finds that TextView once so a holder can reuse it whenever it rebinds the
 * chip.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout carousel_header_item (one category chip of a home carousel's header row). */
public final class CarouselHeaderBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final TextView textView;

  private CarouselHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselHeaderBinding bind(@NonNull View rootView) {
    // Casts the root to FrameLayout, which throws ClassCastException for any other root type. It
    // then looks up header_text among the root's children and stores it as textView, so the field
    // name differs from the id.
    return new CarouselHeaderBinding((FrameLayout) rootView, ViewBindings.findChildViewById(rootView, R.id.header_text));
  }
}
