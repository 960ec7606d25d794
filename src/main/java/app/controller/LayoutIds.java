/*
 * Holds layout resource ids as non-final static ints; two are literals and one is read from the
 * generated R class.
 */
package app.controller;

public final class LayoutIds {

    public static int bottomSheetLayoutId = 2131558539;

    public static int listItemLayoutId = 2131558557;

    public static int dialog_icon_fragment = dk.velrilia.projects.dart.R.layout.dialog_icon_fragment;
}
