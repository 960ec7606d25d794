/*
 * Wraps one inflated agreement page. bind looks up the service and provider images, the guideline,
 * the title, subtitle and terms texts and the accept switch under the root, and the private
 * constructor stores them in public final fields. Because the fields are final, they point at the
 * same views for the binding's whole life; getRoot returns the ConstraintLayout root.
 */
package app.agreements.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import dk.velrilia.projects.dart.R;

/** Binding of layout/agreement_item.xml (one agreement page: agreement/AgreementFragment, AgreementPresenter). */
public final class AgreementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivService;

  @NonNull
  public final ImageView ivProvider;

  /**
   * A ConstraintLayout guideline is a layout helper that other views are positioned against; it
   * draws nothing itself.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView terms;

  @NonNull
  public final SwitchCompat acceptSwitch;

  private AgreementItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivService, @NonNull ImageView ivProvider,
      @NonNull Guideline guideline, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView terms,
      @NonNull SwitchCompat acceptSwitch) {
    this.rootView = rootView;
    this.ivService = ivService;
    this.ivProvider = ivProvider;
    this.guideline = guideline;
    this.title = title;
    this.subtitle = subtitle;
    this.terms = terms;
    this.acceptSwitch = acceptSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementItemBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout, or the cast throws ClassCastException. The seven ids
    // are looked up in constructor order.
    return new AgreementItemBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.agreement_item_service_image),
        rootView.findViewById(R.id.agreement_item_provider_image), rootView.findViewById(R.id.agreement_item_guideline),
        rootView.findViewById(R.id.agreement_item_title), rootView.findViewById(R.id.agreement_item_subtitle),
        rootView.findViewById(R.id.agreement_item_terms), rootView.findViewById(R.id.agreement_item_accept));
  }
}
