/*
 * Wraps one inflated agreement row. bind looks up the service name, agency provider and response
 * status text views under the given root and hands them, with the root, to the private
 * constructor, so bind is the only way to build one. getRoot gives back that root with its
 * LinearLayout type.
 */
package app.agreements;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import dk.velrilia.projects.dart.R;

/** Binding of layout/cyterix_item.xml (one agreement row: app/agreement/list2/CyteRixListItem). */
public final class CyteRixItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView agencyProvider;

  @NonNull
  public final TextView responseStatus;

  private CyteRixItemBinding(@NonNull LinearLayout rootView, @NonNull TextView serviceName,
      @NonNull TextView agencyProvider, @NonNull TextView responseStatus) {
    this.rootView = rootView;
    this.serviceName = serviceName;
    this.agencyProvider = agencyProvider;
    this.responseStatus = responseStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyteRixItemBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the row's root is not a LinearLayout.
    return new CyteRixItemBinding((LinearLayout) rootView, rootView.findViewById(R.id.agreement_service_name),
        rootView.findViewById(R.id.agreement_agency_provider), rootView.findViewById(R.id.agreement_response_status));
  }
}
