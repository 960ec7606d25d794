package app.screen2;

import android.view.View;

import app.ui.binding2.SingleInputFormBinding;

import sr.d_2;
import sr.g_2;

public final class ViewConverter implements d_2<SingleInputFormBinding> {
    /**
     * Binds through ResetPasswordBinding's factory and passes the result to g_2.e.
     */
    public static SingleInputFormBinding fromView(View view) {
        return g_2.e(ResetPasswordBinding.Companion.bind(view));
    }
}
