/*
 * Two-value enum that tags the position callbacks of OverlayListener.
 */
package app.overlay;

public enum InputMode {GESTURE, METHOD}
