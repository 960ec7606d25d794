package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import dk.velrilia.projects.dart.R;

/** View binding for layout view_state: one detail row (icon, text) of the POI details sheet. */
public final class StateViewBinding implements ViewBinding {
  public final View root;
  public final ImageView icon;
  public final TextView text;

  private StateViewBinding(View root, ImageView icon, TextView text) {
    this.root = root;
    this.icon = icon;
    this.text = text;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static StateViewBinding bind(View view) {
    return new StateViewBinding(view, view.findViewById(R.id.icon), view.findViewById(R.id.text));
  }
}
