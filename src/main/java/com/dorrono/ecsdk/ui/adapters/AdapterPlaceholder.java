/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorrono.ecsdk.ui.adapters;

public final class AdapterPlaceholder {
}
