package app.event.detail;

import android.view.View;

import app.binding2.BottomSheetBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The binding comes only from ValidationObjectHandler.INSTANCE, so no instance state is involved.
 */
public final class ViewProviderFactory implements Factory<BottomSheetBinding> {

    public static BottomSheetBinding createFromView(View view) {
         // The provided binding passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(ValidationObjectHandler.INSTANCE.provideBinding(view));
    }
}
