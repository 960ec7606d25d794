/*
 * Collects typed references to every view of a payment screen: containers, a payment method view,
 * a list, an amount input, a toolbar and six labels. It also holds two nested bindings, one for
 * the header sub-layout and one for the footer. bind walks the IDs in a fixed order, nesting each
 * lookup inside the success of the previous one, so the first absent view ends the walk. The
 * header and footer are found as plain Views and passed to their own bind methods, whose
 * exceptions propagate out of this one.
 */
package app.binding.payment;

import ui.binding.PaymentState;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.MoneyTextInput;
import com.velrilia.app.base.ui.widget.TintableToolbar;
import com.velrilia.mobility.app.paymentmethods.ui.widget.PaymentMethodView;

import res.ids.attrs.IdRes;

public final class PaymentScreenBinding implements ViewBinding {
  public final @NonNull ConstraintLayout rootLayout;

  public final Barrier barrier;

  public final ConstraintLayout contentLayout;

  public final LinearLayout firstRow;

  public final LinearLayout secondRow;

  public final PaymentMethodView paymentMethod;

  public final RecyclerView list;

  /**
   * Not a view but the binding of the header sub-layout, built by PaymentState.bind from the view
   * carrying the header ID.
   */
  public final PaymentState headerBinding;

  public final MoneyTextInput amountInput;

  public final TintableToolbar toolbar;

  /**
   * Binding of the footer sub-layout, built by SlideButtonBinding.bind from the view carrying the
   * footer ID; its root is that footer view.
   */
  public final SlideButtonBinding footerBinding;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public PaymentScreenBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull Barrier barrier,
      @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout firstRow,
      @NonNull LinearLayout secondRow,
      @NonNull PaymentMethodView paymentMethod,
      @NonNull RecyclerView list,
      @NonNull PaymentState headerBinding,
      @NonNull MoneyTextInput amountInput,
      @NonNull TintableToolbar toolbar,
      @NonNull SlideButtonBinding footerBinding,
      @NonNull TextView label1,
      @NonNull TextView label2,
      @NonNull TextView label3,
      @NonNull TextView label4,
      @NonNull TextView label5,
      @NonNull TextView label6
  ) {
    this.rootLayout = rootLayout;
    this.barrier = barrier;
    this.contentLayout = contentLayout;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.paymentMethod = paymentMethod;
    this.list = list;
    this.headerBinding = headerBinding;
    this.amountInput = amountInput;
    this.toolbar = toolbar;
    this.footerBinding = footerBinding;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static @NonNull PaymentScreenBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, set just before each search. On failure it therefore
    // names exactly the first view not found: if label3 is missing, it still holds IdRes.label3
    // when control falls through to the throw.
    int id;

    // The order of this chain decides which missing view gets reported when several are absent,
    // since only the first in order is named.
    id = IdRes.barrier;
    Barrier barrier = ViewBindings.findChildViewById(rootView, id);

    if (barrier != null) {
      id = IdRes.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);

      if (contentLayout != null) {
        id = IdRes.firstRow;
        LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);

        if (firstRow != null) {
          id = IdRes.secondRow;
          LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);

          if (secondRow != null) {
            id = IdRes.paymentMethod;
            PaymentMethodView paymentMethod = ViewBindings.findChildViewById(rootView, id);

            if (paymentMethod != null) {
              id = IdRes.list;
              RecyclerView list = ViewBindings.findChildViewById(rootView, id);

              if (list != null) {
                id = IdRes.header;
                // The header is fetched as a plain View because it is the root of a sub-layout
                // with its own binding; its children are checked by PaymentState.bind, not here.
                View headerBindingView = ViewBindings.findChildViewById(rootView, id);

                if (headerBindingView != null) {
                  // Any exception from PaymentState.bind leaves this method before amountInput is
                  // even looked up.
                  PaymentState headerBinding = PaymentState.bind(headerBindingView);
                  id = IdRes.amountInput;
                  MoneyTextInput amountInput = ViewBindings.findChildViewById(rootView, id);

                  if (amountInput != null) {
                    id = IdRes.toolbar;
                    TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);

                    if (toolbar != null) {
                      id = IdRes.footer;
                      View footerBindingView = ViewBindings.findChildViewById(rootView, id);

                      if (footerBindingView != null) {
                        // If the slider or button is absent inside the footer,
                        // SlideButtonBinding.bind throws NullPointerException naming that child's
                        // ID rather than footer.
                        SlideButtonBinding footerBinding = SlideButtonBinding.bind(footerBindingView);
                        id = IdRes.label1;
                        TextView label1 = ViewBindings.findChildViewById(rootView, id);

                        if (label1 != null) {
                          id = IdRes.label2;
                          TextView label2 = ViewBindings.findChildViewById(rootView, id);

                          if (label2 != null) {
                            id = IdRes.label3;
                            TextView label3 = ViewBindings.findChildViewById(rootView, id);

                            if (label3 != null) {
                              id = IdRes.label4;
                              TextView label4 = ViewBindings.findChildViewById(rootView, id);

                              if (label4 != null) {
                                id = IdRes.label5;
                                TextView label5 = ViewBindings.findChildViewById(rootView, id);

                                if (label5 != null) {
                                  id = IdRes.label6;
                                  TextView label6 = ViewBindings.findChildViewById(rootView, id);

                                  if (label6 != null) {
                                    // Reached only after all sixteen lookups succeed; the root is
                                    // cast to ConstraintLayout, so a different root type fails
                                    // here with ClassCastException.
                                    return new PaymentScreenBinding((ConstraintLayout) rootView, barrier, contentLayout, firstRow, secondRow, paymentMethod, list, headerBinding, amountInput, toolbar, footerBinding, label1, label2, label3, label4, label5, label6);
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Reached from a failed lookup at any depth; id holds the missing view's ID, and
    // getResourceName turns it into the readable name used in the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
