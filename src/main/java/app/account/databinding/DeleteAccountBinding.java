/*
 * Holds typed references to the delete-account layout's FrameLayout root, toolbar, title, subtitle
 * and confirm button. The private constructor is reached through bind, which casts the given root
 * and looks up each child once by its delete_account id. Callers then read plain fields instead of
 * repeating findViewById, and getRoot returns the same root for attaching.
 */
package app.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import dk.velrilia.projects.dart.R;

/** Binding of layout/controller_delete_account.xml (app/account/delete: DeleteAccountController, OnDemandPresenter). */
public final class DeleteAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final Button confirmButton;

  private DeleteAccountBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    // The cast is the first argument, so a view that is not a FrameLayout throws before any child
    // lookup.
    return new DeleteAccountBinding((FrameLayout) rootView, rootView.findViewById(R.id.delete_account_toolbar),
        rootView.findViewById(R.id.delete_account_title), rootView.findViewById(R.id.delete_account_subtitle),
        rootView.findViewById(R.id.delete_account_confirm));
  }
}
