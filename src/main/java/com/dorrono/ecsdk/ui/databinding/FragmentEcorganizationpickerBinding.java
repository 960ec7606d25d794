/*
 * Gives typed, non-null access to the four required child views of the
 * `fragment_ecorganizationpicker` layout. inflate builds the view tree and hands its root to bind.
 * bind looks up each id in a fixed order and either returns a binding or throws, naming the first
 * missing id. The root must be a LinearLayout.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEcorganizationpickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * orgCheckedTv is a CheckedTextView, so it carries a checked state besides its text; this
   * binding leaves that state as it was inflated.
   */
  @NonNull
  public final CheckedTextView orgCheckedTv;

  @NonNull
  public final ImageView orgIv;

  @NonNull
  public final ImageView rightChevronIv;

  @NonNull
  public final TextView sectionHeader;

  private FragmentEcorganizationpickerBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView orgCheckedTv, @NonNull ImageView orgIv,
      @NonNull ImageView rightChevronIv, @NonNull TextView sectionHeader) {
    this.rootView = rootView;
    this.orgCheckedTv = orgCheckedTv;
    this.orgIv = orgIv;
    this.rightChevronIv = rightChevronIv;
    this.sectionHeader = sectionHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcorganizationpickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcorganizationpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(AppResources.layout.fragment_ecorganizationpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcorganizationpickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the id that failed; with
      // org_iv and sectionHeader both missing, only org_iv is reported.
      id = AppResources.ViewIds.org_checked_tv;
      CheckedTextView orgCheckedTv = ViewBindings.findChildViewById(rootView, id);
      if (orgCheckedTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.org_iv;
      ImageView orgIv = ViewBindings.findChildViewById(rootView, id);
      if (orgIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.right_chevron_iv;
      ImageView rightChevronIv = ViewBindings.findChildViewById(rootView, id);
      if (rightChevronIv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sectionHeader;
      TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentEcorganizationpickerBinding((LinearLayout) rootView, orgCheckedTv, orgIv,
          rightChevronIv, sectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
