/*
 * Wraps the inflated agreements pager dialog. bind finds the toolbar, the tab strip, the ViewPager
 * and the action button under the root and passes them to the private constructor, so bind is the
 * only way to build one. getRoot returns the ConstraintLayout root.
 */
package app.agreements.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import dk.velrilia.projects.dart.R;

/** Binding of layout/agreement_pager.xml (agreement/AgreementsDialogController, AgreementsPresenter). */
public final class AgreementPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final Button actionButton;

  private AgreementPagerBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementPagerBinding bind(@NonNull View rootView) {
    // Views are found by id with findViewById under the root. A root that is not a
    // ConstraintLayout makes the cast throw ClassCastException.
    return new AgreementPagerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.agreement_pager_toolbar),
        rootView.findViewById(R.id.agreement_pager_tabs), rootView.findViewById(R.id.agreement_pager),
        rootView.findViewById(R.id.agreement_pager_action));
  }
}
