package app.ui.binding5;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.TintableToolbar;

import ui.binding.PaymentState;
import res.ResourceIds;

/**
 * Binds a list, its toolbar and a summary include. Fields are non-null after bind.
 */
public final class ListWithSummaryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PaymentState summaryInclude;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TintableToolbar toolbar;

  public ListWithSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaymentState summaryInclude, @NonNull RecyclerView recyclerView,
      @NonNull TintableToolbar toolbar) {
    this.rootView = rootView;
    this.summaryInclude = summaryInclude;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks three children in order and stops at the first one missing.
   */
  @NonNull
  public static ListWithSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The summary include is looked up by the infoBox ID, not the summary ID used by the other
      // layouts with a PaymentState include.
      id = ResourceIds.infoBox;
      View summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }
      // PaymentState.bind can still fail for views missing inside the include.
      PaymentState summaryInclude = PaymentState.bind(summary);

      id = ResourceIds.summaryList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root.
      return new ListWithSummaryBinding((ConstraintLayout) rootView, summaryInclude, recyclerView,
          toolbar);
    }
    // id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
