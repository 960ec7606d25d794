/*
 * Holds typed references to the account settings layout's LinearLayout root, toolbar and recycler
 * view. The static bind method builds it once from an already inflated root, and getRoot returns
 * that same root so the binding can be attached as a ViewBinding.
 */
package app.account.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import dk.velrilia.projects.dart.R;

/** Binding of layout/controller_account.xml (account settings: account/AccountController, AccountPresenter). */
public final class AccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private AccountBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or the cast throws; the toolbar and list are found below it
    // by their account ids.
    return new AccountBinding((LinearLayout) rootView, rootView.findViewById(R.id.account_toolbar),
        rootView.findViewById(R.id.account_recycler_view));
  }
}
