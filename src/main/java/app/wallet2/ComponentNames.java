/*
 * One public static, non-final string field, set when the class initialises.
 */
package app.wallet2;

public final class ComponentNames {
    public static String componentName = "Xp.C";
}
