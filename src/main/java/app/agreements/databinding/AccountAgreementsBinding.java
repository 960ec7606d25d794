/*
 * Wraps the inflated account agreements screen. bind finds the toolbar, the swipe-to-refresh
 * container and the list under the root and passes them to the private constructor, the only way
 * to build an instance. Callers reach the views through the public final fields and the root
 * through getRoot.
 */
package app.agreements.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import dk.velrilia.projects.dart.R;

/** Binding of layout/controller_account_agreements.xml (cyterix/AgreementsController, AgreementsPresenter). */
public final class AccountAgreementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private AccountAgreementsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAgreementsBinding bind(@NonNull View rootView) {
    // Each id is looked up under the given root with findViewById. The root must be a
    // LinearLayout, or the cast throws ClassCastException.
    return new AccountAgreementsBinding((LinearLayout) rootView, rootView.findViewById(R.id.agreements_toolbar),
        rootView.findViewById(R.id.agreements_swipe_refresh), rootView.findViewById(R.id.agreements_recycler_view));
  }
}
