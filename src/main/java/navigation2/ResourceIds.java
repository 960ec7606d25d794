/*
 * Holds two mutable static int resource ids, named as the start and end of a style range.
 */
package navigation2;

public final class ResourceIds {
    public static int styleStart = 2130772027;
    public static int styleEnd = 2130772030;
}
