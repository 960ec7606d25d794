package res.ids.attrs;

/**
 * attrOne holds the same value as the single element of StyleableIds.styleableD.
 */
public final class AttrIds {

  public static int attrOne = 2130969061;
}
