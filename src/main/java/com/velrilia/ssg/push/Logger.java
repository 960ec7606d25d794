package com.velrilia.ssg.push;

import android.util.Log;

/**
 * The library's log sink (PushBuilder.setLogger). DEFAULT writes to logcat, NONE drops the lines.
 */
public interface Logger {
    Logger DEFAULT = message -> Log.d("SsgPush", message);
    Logger NONE = message -> { };

    void log(String message);
}
