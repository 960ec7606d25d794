package com.dorrono.ecsdk.utils;

import timber.log.Timber;

/**
 * Debug log tree of the SDK: logcat, with the line number after the class name in the tag.
 */
public class ECDebugTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return super.createStackElementTag(element) + ":" + element.getLineNumber();
    }
}
