package app.event.detail;

import android.view.View;

import app.binding2.BottomSheetBinding;

import sr.d_2;
import sr.g_2;

/**
 * The binding comes only from ValidationObjectHandler.INSTANCE, so no instance state is involved.
 */
public final class ViewProviderFactory implements d_2<BottomSheetBinding> {

    public static BottomSheetBinding createFromView(View view) {
         // The provided binding passes through g_2.e before it is returned.
         return g_2.e(ValidationObjectHandler.INSTANCE.provideBinding(view));
    }
}
