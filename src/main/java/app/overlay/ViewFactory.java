/*
 * Single-method factory that creates a view for a context and parent group.
 */
package app.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createView(Context context, ViewGroup parent);
}
