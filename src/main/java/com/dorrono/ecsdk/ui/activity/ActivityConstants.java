/*
 * Declares an empty final class with no members or state.
 */
package com.dorrono.ecsdk.ui.activity;

public final class ActivityConstants {
}
