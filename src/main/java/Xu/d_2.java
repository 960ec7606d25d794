/*
 * Implements MainThreadSupport on Android by posting events through a HandlerPoster bound to the
 * main looper, and reports whether the calling thread owns that looper.
 */
package Xu;

import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

import android.os.Looper;

public class d_2 implements MainThreadSupport {
    @Override
    public Poster a(org.greenrobot.eventbus.EventBus eventBus) {
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean b() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
