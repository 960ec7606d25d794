/*
 * Holds one public, mutable static int, dimenId, that any code can read or reassign.
 */
package app.ui6;

public final class DimenIds {
    public static int dimenId = 2131165446;
}
