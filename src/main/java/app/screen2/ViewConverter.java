package app.screen2;

import android.view.View;

import app.ui.binding2.SingleInputFormBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewConverter implements Factory<SingleInputFormBinding> {
    /**
     * Binds through ResetPasswordBinding's factory and passes the result to Preconditions.checkNotNullFromProvides.
     */
    public static SingleInputFormBinding fromView(View view) {
        return Preconditions.checkNotNullFromProvides(ResetPasswordBinding.Companion.bind(view));
    }
}
